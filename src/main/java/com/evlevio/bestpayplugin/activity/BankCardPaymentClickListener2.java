/*
 * Click handler that forwards every click to onAltQueryClicked on the activity passed at
 * construction; the clicked view is not read.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class BankCardPaymentClickListener2 implements android.view.View.OnClickListener {
	final BankCardPaymentActivity_ activity;
    BankCardPaymentClickListener2(BankCardPaymentActivity_ activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		activity.onAltQueryClicked();
	}
}
