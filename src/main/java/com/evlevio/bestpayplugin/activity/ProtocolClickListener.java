/*
 * Forwards a click on the bound view to the protocol screen's onCloseClick handler.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class ProtocolClickListener implements View.OnClickListener {
    final ProtocolActivity_ activity;

    ProtocolClickListener(ProtocolActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onCloseClick();
    }
}
