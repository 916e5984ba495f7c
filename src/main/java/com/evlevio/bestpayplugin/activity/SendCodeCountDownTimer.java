/*
 * Counts down sixty seconds in one-second ticks, keeping the bind-card button disabled and showing
 * the seconds left, then re-enables it with its fixed label.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

final class SendCodeCountDownTimer extends CountDownTimer {
	final RechargeInputCardInfoActivity activity;

	SendCodeCountDownTimer(RechargeInputCardInfoActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.bindCardButton.setEnabled(true);
		activity.bindCardButton.setText("获取");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59500 ms left shows 59.
		activity.bindCardButton.setText(millisUntilFinished / 1000L + "");
		activity.bindCardButton.setEnabled(false);
	}
}
