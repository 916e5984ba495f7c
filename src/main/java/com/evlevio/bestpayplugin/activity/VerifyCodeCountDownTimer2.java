/*
 * Counts down 60 seconds in one-second ticks on the recharge button, showing the seconds left and
 * keeping the button disabled until onFinish re-enables it.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

final class VerifyCodeCountDownTimer2 extends CountDownTimer {
    final RechargeActivity activity;

    VerifyCodeCountDownTimer2(RechargeActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.rechargeButton.setEnabled(true);
        activity.rechargeButton.setText("获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows "59".
        activity.rechargeButton.setText("" + millisUntilFinished / 1000);
        activity.rechargeButton.setEnabled(false);
    }
}
