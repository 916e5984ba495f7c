/*
 * Swaps the recharge button's background between a clicked and a normal drawable as the view this
 * listener is attached to gains or loses focus.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

import com.evlevio.bestpayplugin.R;

final class FocusBackgroundListener implements View.OnFocusChangeListener {
    final RechargeActivity activity;

    FocusBackgroundListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The view passed in is never checked; only rechargeButton's background changes.
        if (hasFocus) {
            activity.rechargeButton.setBackgroundResource(R.drawable.submit_button_bg_click);
        } else {
            activity.rechargeButton.setBackgroundResource(R.drawable.submit_button_bg);
        }
    }
}
