/*
 * Click handler that calls queryBindCards on its RechargeMainActivity to request the bound-card
 * list.
 */
package com.evlevio.bestpayplugin;

import android.view.View;

final class RechargeMainRetryClickListener implements View.OnClickListener {
    final RechargeMainActivity activity;

    RechargeMainRetryClickListener(RechargeMainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        activity.queryBindCards();
    }
}
