/*
 * Counts down 60 seconds in 1-second ticks on the recharge code button. During the countdown the
 * button is disabled and shows the seconds left. At the end it is re-enabled with its label.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

/**
 * Countdown timer that manages the verification code button state.
 */
final class RechargeCodeCountdownTimer extends CountDownTimer {

    final RechargeActivity activity;

    RechargeCodeCountdownTimer(RechargeActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.rechargeButton.setEnabled(true);
        activity.rechargeButton.setText("获取");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 59400 ms shows "59".
        activity.rechargeButton.setText("" + millisUntilFinished / 1000L);
        activity.rechargeButton.setEnabled(false);
    }
}
