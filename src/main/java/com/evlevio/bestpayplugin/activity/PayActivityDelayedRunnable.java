package com.evlevio.bestpayplugin.activity;

/**
 * Rechecks, as PayInputWatcher does, whether the SMS code enables the confirm button.
 */
final class PayActivityDelayedRunnable implements Runnable {
    final PayActivity_  activity;

    PayActivityDelayedRunnable(PayActivity_ payActivity_) {
        this.activity= payActivity_;
    }

    @Override
	public final void run() {
        new PayInputWatcher(this.activity).afterTextChanged(this.activity.smsCodeInput.getText());
    }
}
