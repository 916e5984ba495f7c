/*
 * Counts down 60 seconds in one-second ticks and shows the remaining seconds on the disabled bind
 * button, then re-enables it with the label "获取".
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

final class SmsCountDownTimer extends CountDownTimer {

	final RechargeInputCardInfoActivity activity;

	SmsCountDownTimer(RechargeInputCardInfoActivity a) {
		super(60000L, 1000L);
		this.activity = a;
	}

	@Override
	public void onFinish() {
		activity.bindCardButton.setEnabled(true);
		activity.bindCardButton.setText("获取");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.bindCardButton.setText((millisUntilFinished / 1000) + "");
		activity.bindCardButton.setEnabled(false);
	}
}
