/*
 * CountDownTimer of 60 seconds with one-second ticks that is active only after start(). Each tick
 * shows the whole seconds left on PayActivity's get-code button and keeps it disabled; for
 * example, 45300 ms left shows 45. On finish the timer restores the button text and enables it.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

final class VerifyCodeCountDownTimer extends CountDownTimer {
    final PayActivity activity;

    VerifyCodeCountDownTimer(PayActivity payActivity) {
        super(60000, 1000);
        this.activity= payActivity;
    }

    @Override
    public final void onFinish() {
        this.activity.getCodeButton.setText("获取");
        this.activity.getCodeButton.setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.activity.getCodeButton.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).toString());
        this.activity.getCodeButton.setEnabled(false);
    }
}
