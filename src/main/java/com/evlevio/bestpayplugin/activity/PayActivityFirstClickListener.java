/*
 * Click listener that calls PayActivity_.onConfirmClick() for any click, whichever view was
 * clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PayActivityFirstClickListener implements View.OnClickListener {
    final PayActivity_  activity;

    PayActivityFirstClickListener(PayActivity_ payActivity_) {
        this.activity= payActivity_;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onConfirmClick();
    }
}
