/*
 * Drives the get-code button countdown from messages with what == 1. Each message either ends the
 * countdown at state 60, resets state after a cancel, or advances PayActivity.state by one and
 * shows the seconds left on the disabled button. Other message codes are ignored.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpayplugin.R;

final class PayCountdownHandler extends Handler {
    final PayActivity activity;

    PayCountdownHandler(PayActivity payActivity) {
        this.activity= payActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (this.activity.state == 60) {
                    this.activity.getCodeButton.setEnabled(true);
                    this.activity.getCodeButton.setText(R.string.pf_verification_get_button);
                    this.activity.countdownTask.cancel();
                    return;
                } else if (this.activity.countdownTask.cancelled) {
                    this.activity.state = 0;
                    this.activity.getCodeButton.setEnabled(true);
                    this.activity.getCodeButton.setText(R.string.pf_verification_get_button);
                    return;
                } else {
                    this.activity.state++;
                    this.activity.getCodeButton.setEnabled(false);
                    // The label is 60 minus the new state. For example, state 0 becomes 1 and the
                    // button reads 59; at 59 it becomes 60 and reads 0, and the next message
                    // re-enables the button.
                    this.activity.getCodeButton.setText(new StringBuilder(String.valueOf(60 - this.activity.state)).toString());
                    return;
                }
            default:
                return;
        }
    }
}
