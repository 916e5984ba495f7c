/*
 * Click handler that calls onCancelClicked on its activity for every click, whatever view was
 * clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class ChoosePaymentClickListener implements android.view.View.OnClickListener {
	final ChoosePaymentActivity_ activity;
    ChoosePaymentClickListener(ChoosePaymentActivity_ activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		activity.onCancelClicked();
	}
}
