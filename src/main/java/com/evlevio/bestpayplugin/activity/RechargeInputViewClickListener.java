/*
 * Relays each click and its view to onClick on RechargeInputCardInfoActivity_, so one method
 * receives clicks from every view using this listener.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInputViewClickListener implements View.OnClickListener {
	final RechargeInputCardInfoActivity_ activity;
	RechargeInputViewClickListener(RechargeInputCardInfoActivity_ activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
