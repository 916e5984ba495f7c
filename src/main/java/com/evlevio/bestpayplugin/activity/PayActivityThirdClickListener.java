/*
 * Click listener that calls PayActivity_.onGetCodeClick() for any click, whichever view was
 * clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PayActivityThirdClickListener implements View.OnClickListener {
    final PayActivity_  activity;

    PayActivityThirdClickListener(PayActivity_ payActivity_) {
        this.activity= payActivity_;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onGetCodeClick();
    }
}
