/*
 * Click handler that calls selectYiCardTab on the generated recharge activity for any click.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeQueryClickListener implements View.OnClickListener {

	final RechargeActivity_ activity;

	RechargeQueryClickListener(RechargeActivity_ a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.selectYiCardTab();
	}
}
