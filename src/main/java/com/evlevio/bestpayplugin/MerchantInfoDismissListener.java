/*
 * Click handler for the merchant-info error alert. It finishes the PaymentActivity held by its
 * MerchantInfoCallback.
 */
package com.evlevio.bestpayplugin;

import android.view.View;

final class MerchantInfoDismissListener implements View.OnClickListener {
    final MerchantInfoCallback callback;

    MerchantInfoDismissListener(MerchantInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.activity.finish();
    }
}
