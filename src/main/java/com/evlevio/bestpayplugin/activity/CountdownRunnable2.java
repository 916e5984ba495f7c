/*
 * Resets PayActivity.state to 0, then posts message 1 to the activity's handler once a second
 * until state reaches 60 or cancel() is called. This loop never advances state itself, so the
 * count depends on whoever handles the message.
 */
package com.evlevio.bestpayplugin.activity;

final class CountdownRunnable2 implements Runnable {
    final PayActivity activity;
    boolean cancelled;

    CountdownRunnable2(PayActivity payActivity) {
        this.activity= payActivity;
        this.cancelled = false;
    }


	public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void run() {
        this.activity.state = 0;
        // ticks once a second until 60 ticks pass or the task is cancelled
        while (this.activity.state < 60 && !this.cancelled) {
            try {
            	
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
