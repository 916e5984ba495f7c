package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirm and back: hands the chosen voucher numbers (extra VOUCHERNO) back with the order
 * extras and closes the list.
 */
final class VoucherConfirmClickListener implements View.OnClickListener {
    final VoucherListActivity activity;

    VoucherConfirmClickListener(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtras(activity.arguments);
        data.putExtra("VOUCHERNO", activity.buffer == null ? "" : activity.buffer.toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
