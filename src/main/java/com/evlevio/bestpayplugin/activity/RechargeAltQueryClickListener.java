/*
 * Click handler that switches the generated recharge activity to its shortcut tab, whichever view
 * was clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class RechargeAltQueryClickListener implements View.OnClickListener {

	final RechargeActivity_ activity;

	RechargeAltQueryClickListener(RechargeActivity_ a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.selectShortcutTab();
	}
}
