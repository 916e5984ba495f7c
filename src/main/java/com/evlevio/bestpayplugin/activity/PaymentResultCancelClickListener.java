/*
 * Click listener that finishes PaymentResultActivity with result code 273, which the activity that
 * started it for result receives in onActivityResult.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PaymentResultCancelClickListener implements View.OnClickListener {
    final PaymentResultActivity activity;

    PaymentResultCancelClickListener(PaymentResultActivity paymentResultActivity) {
        this.activity= paymentResultActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(273);
        this.activity.finish();
    }
}
