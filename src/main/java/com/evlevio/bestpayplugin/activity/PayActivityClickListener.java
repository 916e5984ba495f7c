/*
 * Click listener that passes the whole PayActivity to ActivityUtils.handle on any click; the
 * clicked view is not used.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

import com.evlevio.bestpayplugin.util.ActivityUtils;

final class PayActivityClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayActivityClickListener(PayActivity payActivity) {
        this.activity= payActivity;
        
    }

    @Override
    public final void onClick(View v) {
        ActivityUtils.handle(this.activity);
    }
}
