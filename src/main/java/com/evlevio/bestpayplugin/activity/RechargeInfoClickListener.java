/*
 * Forwards each click on its view to the activity's showRechargeInfo, keeping the activity
 * reference so the handler can reach it.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInfoClickListener implements android.view.View.OnClickListener {

	final RechargeInputCardInfoActivity activity;

	RechargeInfoClickListener(RechargeInputCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRechargeInfo();
	}
}
