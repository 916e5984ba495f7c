/*
 * Click listener that calls PayActivity_.onMorePaymentClick() for any click, whichever view was
 * clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PayActivityFourthClickListener implements View.OnClickListener {
    final PayActivity_  activity;

    PayActivityFourthClickListener(PayActivity_ payActivity_) {
        this.activity= payActivity_;
    }

    @Override
    public final void onClick(View v) {
       
        this.activity.onMorePaymentClick();
    }
}
