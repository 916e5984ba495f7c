/*
 * Click handler for the bound-card error alert. It finishes the PaymentActivity held by its
 * PaymentBindCardCallback.
 */
package com.evlevio.bestpayplugin;

import android.view.View;

final class PaymentBindCardDismissListener implements View.OnClickListener {
    final PaymentBindCardCallback callback;

    PaymentBindCardDismissListener(PaymentBindCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.activity.finish();
    }
}
