/*
 * Click handler that forwards any click to the fast bank-card recharge activity's onBackClicked,
 * without passing the clicked view.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeBankCardFastBackClickListener implements View.OnClickListener {

	final RechargeBankCardFastActivity activity;

	RechargeBankCardFastBackClickListener(RechargeBankCardFastActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onBackClicked();
	}
}
