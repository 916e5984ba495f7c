/*
 * Forwards each click to onInfoClick on RechargeInputCardInfoActivity_; the clicked view is
 * discarded, since that method takes no argument here.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInputInfoClickListener implements android.view.View.OnClickListener {
	final RechargeInputCardInfoActivity_ activity;
	RechargeInputInfoClickListener(RechargeInputCardInfoActivity_ activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onInfoClick();
	}
}
