/*
 * Background task that, once a second, posts message 1 to the activity's handler until
 * attemptCount reaches 60 or cancelled is set.
 */
package com.evlevio.bestpayplugin.activity;

final class CountdownRunnable
  implements Runnable
{
  final IndentificationActivity activity;
  private boolean cancelled;

  CountdownRunnable(IndentificationActivity activity)
  {
    cancelled = false;
    this.activity = activity;
  }

  private void setCancelled(boolean paramBoolean)
  {
    this.cancelled = paramBoolean;
  }

  @Override
  public final void run()
  {
    this.activity.attemptCount = 0;
    // Each pass reads the activity's attemptCount anew and this loop does not change it, so it
    // stops only through another update to that field or to cancelled.
    while ((this.activity.attemptCount < 60) && (!this.cancelled))
    {
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        // An interrupt only cuts that wait short; the loop keeps running.
        localInterruptedException.printStackTrace();
      }
      this.activity.handler.sendEmptyMessage(1);
    }
  }
}
