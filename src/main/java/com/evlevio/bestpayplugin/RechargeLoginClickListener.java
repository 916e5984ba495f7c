/*
 * Click handler that starts a login attempt by calling doLogin on the RechargeLoginActivity it was
 * built with.
 */
package com.evlevio.bestpayplugin;

import android.view.View;

final class RechargeLoginClickListener implements View.OnClickListener {
    final RechargeLoginActivity activity;

    RechargeLoginClickListener(RechargeLoginActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        activity.doLogin();
    }
}
