/*
 * Click handler that passes the clicked view itself to the generated fast-recharge activity's
 * onButtonClick, so that method receives which view fired.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeBankCardFastConfirmClickListener implements View.OnClickListener {

	final RechargeBankCardFastActivity_ activity;

	RechargeBankCardFastConfirmClickListener(RechargeBankCardFastActivity_ a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onButtonClick(view);
	}
}
