package com.evlevio.bestpayplugin.activity;

/**
 * Calls ifPayEnable() on PayActivity_ whenever this runnable is run.
 */
final class PayActivityDelayedRunnable implements Runnable {
    final PayActivity_  activity;

    PayActivityDelayedRunnable(PayActivity_ payActivity_) {
        this.activity= payActivity_;
    }

    @Override
	public final void run() {
        this.activity.ifPayEnable();
    }
}
