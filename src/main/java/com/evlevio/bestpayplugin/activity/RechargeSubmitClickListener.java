/*
 * Click handler that passes the clicked view to the generated recharge activity's shared
 * onButtonClick method.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeSubmitClickListener implements View.OnClickListener {

	final RechargeActivity_ activity;

	RechargeSubmitClickListener(RechargeActivity_ a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onButtonClick(view);
	}
}
