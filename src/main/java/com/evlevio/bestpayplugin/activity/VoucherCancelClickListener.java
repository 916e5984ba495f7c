/*
 * Closes VoucherListActivity with RESULT_CANCELED and no result data when its view is clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.view.View;

/**
 * Cancel: closes the list without choosing a voucher.
 */
final class VoucherCancelClickListener implements View.OnClickListener {
    final VoucherListActivity activity;

    VoucherCancelClickListener(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish(), so the caller receives the cancel code.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
