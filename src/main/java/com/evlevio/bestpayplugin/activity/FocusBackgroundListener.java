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
        if (hasFocus) {
            activity.verifyCodeButton.setBackgroundResource(R.drawable.getcode_get_bg);
        } else {
            activity.verifyCodeButton.setBackgroundResource(R.drawable.bg_gray_btn_big);
        }
    }
}
