package com.evlevio.bestpayplugin.activity;

/**
 * Runnable task that drives the SMS code send button countdown.
 */
final class CountdownTask implements Runnable {

    final PayActivity activity;
    boolean cancelled;

    CountdownTask(PayActivity activity) {
        this.activity = activity;
        this.cancelled = false;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Each pass sleeps a second and then posts message 1. The loop stops at 60 or after cancel(),
     * and an interrupt only cuts one sleep short.
     */
    @Override
    public void run() {
        // the counter is advanced by the handler on each tick
        for (activity.state = 0; activity.state < 60 && !this.cancelled; ) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.handler.sendEmptyMessage(1);
        }
    }
}
