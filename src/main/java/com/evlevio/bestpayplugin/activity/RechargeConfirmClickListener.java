/*
 * Forwards each click, together with its view, to the generated recharge activity's shared
 * onButtonClick method.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeConfirmClickListener implements View.OnClickListener {

	final RechargeActivity_ activity;

	RechargeConfirmClickListener(RechargeActivity_ a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onButtonClick(view);
	}
}
