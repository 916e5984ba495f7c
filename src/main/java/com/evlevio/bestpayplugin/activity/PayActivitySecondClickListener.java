/*
 * Click listener that calls PayActivity_.onBackClick() for any click, whichever view was clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PayActivitySecondClickListener implements View.OnClickListener {
    final PayActivity_  activity;

    PayActivitySecondClickListener(PayActivity_ payActivity_) {
        this.activity= payActivity_;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackClick();
    }
}
