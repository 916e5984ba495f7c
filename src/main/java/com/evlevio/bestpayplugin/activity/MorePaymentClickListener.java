/*
 * Click listener that forwards any click to MorePaymentProcedure_.onBackClick(), whichever view
 * was clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class MorePaymentClickListener implements View.OnClickListener {
    final MorePaymentProcedure_ activity;

    MorePaymentClickListener(MorePaymentProcedure_ morePaymentProcedure_) {
        this.activity = morePaymentProcedure_;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackClick();
    }
}
