/*
 * Click handler that lets the payment activity react to the close button through onCloseClicked
 * and then finishes that activity.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class BankCardPaymentCloseListener implements View.OnClickListener {

	final BankCardPaymentActivity activity;

	BankCardPaymentCloseListener(BankCardPaymentActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onCloseClicked();
		activity.finish();
	}
}
