/*
 * Re-runs the open-state query on the result screen each time the bound refresh view is clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final PaymentResultActivity_ activity;

    RefreshClickListener(PaymentResultActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.queryTybOpenState();
    }
}
