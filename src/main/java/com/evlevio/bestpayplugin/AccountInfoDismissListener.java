/*
 * Click handler for the account-query error alert. It finishes the PaymentActivity held by its
 * AccountInfoCallback.
 */
package com.evlevio.bestpayplugin;

import android.view.View;

final class AccountInfoDismissListener implements View.OnClickListener {
    final AccountInfoCallback callback;

    AccountInfoDismissListener(AccountInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.activity.finish();
    }
}
