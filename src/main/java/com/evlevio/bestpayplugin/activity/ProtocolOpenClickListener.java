/*
 * Opens the open-protocol screen from the payment result activity. When QueryOpenTybCallback has
 * filled openTybInfo, it passes the bank code under TYBPROTOCOLTYPE; otherwise the screen gets no
 * such extra.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.view.View;

final class ProtocolOpenClickListener implements View.OnClickListener {
    final PaymentResultActivity activity;

    ProtocolOpenClickListener(PaymentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                TYBOpenProtocolActivity_.class);
        if (activity.openTybInfo != null) {
            intent.putExtra("TYBPROTOCOLTYPE",
                    activity.openTybInfo.getBANKCODE());
        }
        activity.startActivity(intent);
    }
}
