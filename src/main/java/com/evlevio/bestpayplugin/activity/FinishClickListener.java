/*
 * Closes the activity held by the given BankCardPaymentCallback when the bound view is clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final BankCardPaymentCallback holder;

    FinishClickListener(BankCardPaymentCallback holder) {
        this.holder = holder;
    }

    public void onClick(View p1) {
        holder.activity.finish();
    }

}
