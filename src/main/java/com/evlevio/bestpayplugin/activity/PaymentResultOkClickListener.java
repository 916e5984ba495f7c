/*
 * Click listener that finishes PaymentResultActivity with RESULT_OK, which the activity that
 * started it for result receives in onActivityResult.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.view.View;

final class PaymentResultOkClickListener implements View.OnClickListener {
    final PaymentResultActivity activity;

    PaymentResultOkClickListener(PaymentResultActivity paymentResultActivity) {
        this.activity= paymentResultActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
