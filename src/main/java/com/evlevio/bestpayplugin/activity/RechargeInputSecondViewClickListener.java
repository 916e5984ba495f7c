/*
 * Passes each click and the clicked view straight to onClick on RechargeInputCardInfoActivity_, so
 * that method receives the view as its argument.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInputSecondViewClickListener implements View.OnClickListener {
final RechargeInputCardInfoActivity_ activity;
	RechargeInputSecondViewClickListener(RechargeInputCardInfoActivity_ activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
