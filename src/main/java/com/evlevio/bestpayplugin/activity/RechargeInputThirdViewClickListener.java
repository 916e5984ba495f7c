/*
 * Hands each click, with its source view, to the same onClick on RechargeInputCardInfoActivity_ as
 * the other forwarding listeners do.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeInputThirdViewClickListener implements View.OnClickListener {
	final RechargeInputCardInfoActivity_ activity;
	RechargeInputThirdViewClickListener(RechargeInputCardInfoActivity_ activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
