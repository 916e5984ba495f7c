/*
 * Click handler that passes the clicked view to the generated fast-recharge activity's shared
 * onButtonClick method.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeBankCardFastSubmitClickListener implements View.OnClickListener {

	final RechargeBankCardFastActivity_ activity;

	RechargeBankCardFastSubmitClickListener(RechargeBankCardFastActivity_ a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onButtonClick(view);
	}
}
