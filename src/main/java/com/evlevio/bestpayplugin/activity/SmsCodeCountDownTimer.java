/*
 * A 60-second countdown that ticks once a second. It shows the remaining seconds on the activity's
 * confirm button and keeps the button disabled, then re-enables it and restores its label when it
 * finishes.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

final class SmsCodeCountDownTimer extends CountDownTimer
{
  final IndentificationActivity activity;

  SmsCodeCountDownTimer(IndentificationActivity activity)
  {
    super(60000L, 1000L);
    this.activity = activity;
  }

  @Override
  public final void onFinish()
  {
    this.activity.confirmButton.setEnabled(true);
    this.activity.confirmButton.setText("获取");
  }

  @Override
  public final void onTick(long paramLong)
  {
    // Integer division rounds the milliseconds down; for example, 59400 ms shows 59.
    this.activity.confirmButton.setText(paramLong / 1000L + "");
    this.activity.confirmButton.setEnabled(false);
  }
}
