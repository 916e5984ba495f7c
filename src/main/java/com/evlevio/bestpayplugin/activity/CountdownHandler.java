/*
 * Drives the 60-step countdown label on the pay screen's send-code button from messages with what
 * == 1. A CountdownTask thread posts one message about every second. That thread only loops while
 * activity.state < 60 and is not cancelled, and state is only advanced here, so this handler also
 * ends the loop. The handler runs on the Looper of the thread that created it.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpayplugin.R;

/**
 * Handler that manages the SMS code send button countdown.
 */
final class CountdownHandler extends Handler {

    final PayActivity activity;

    CountdownHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Once 60 ticks have run, the button is restored and the task is cancelled so its
                // loop stops.
                if (activity.state == 60) {
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(R.string.sendcode);
                    activity.countdownTask.cancel();
                } else if (activity.countdownTask.cancelled) {
                    activity.state = 0;
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(R.string.sendcode);
                } else {
                    // Example: on the first tick state goes from 0 to 1 and the button shows "59".
                    activity.state++;
                    activity.getCodeButton.setEnabled(false);
                    activity.getCodeButton.setText(Integer.valueOf(60 - activity.state).toString());
                }
                break;
            default:
                break;
        }
    }
}
