/*
 * Forwards each click to onProtocolClick on RechargeInputCardInfoActivity_, ignoring which view
 * was clicked and passing no argument along.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInputBackClickListener implements View.OnClickListener {

	final RechargeInputCardInfoActivity_ activity;
	RechargeInputBackClickListener(RechargeInputCardInfoActivity_ activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onProtocolClick();
	}

}
