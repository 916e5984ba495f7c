/*
 * Counts down 60 seconds in one-second ticks, showing the remaining whole seconds on the
 * activity's confirm button and keeping it disabled until the time runs out, when its idle label
 * returns.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.CountDownTimer;

final class SendCodeCountDownTimer2 extends CountDownTimer
{
  final IndentificationActivity activity;

  SendCodeCountDownTimer2(IndentificationActivity paramIndentificationActivity)
  {
    super(60000L, 1000L);
    this.activity = paramIndentificationActivity;
  }

  @Override
  public final void onFinish() {
    this.activity.confirmButton.setEnabled(true);
    this.activity.confirmButton.setText("获取");
  }

  @Override
  public final void onTick(long paramLong) {
    // Example: with 42,500 ms left, integer division gives 42, so the button shows "42".
    this.activity.confirmButton.setText(paramLong / 1000L + "");
    this.activity.confirmButton.setEnabled(false);
  }
}
