/*
 * Starts the recharge activity's submit flow when the bound button is clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    SubmitClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
