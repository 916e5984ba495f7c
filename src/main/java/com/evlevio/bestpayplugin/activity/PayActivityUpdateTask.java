package com.evlevio.bestpayplugin.activity;

/**
 * Runnable task that fills in the pay info on the activity.
 */
final class PayActivityUpdateTask implements Runnable {

    final PayActivity_ activity;

    PayActivityUpdateTask(PayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps refreshPayInfo so it can be posted or scheduled as a Runnable.
        activity.refreshPayInfo();
    }
}
