/*
 * Switches the recharge button's background between its pressed and normal drawables as focus
 * changes. The focus state is also printed to standard output.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

import com.evlevio.bestpayplugin.R;

/**
 * Focus change listener that switches the button background.
 */
final class RechargeFocusChangeListener implements View.OnFocusChangeListener {

	final RechargeActivity activity;

	RechargeFocusChangeListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		System.out.println("hasFocus:" + hasFocus);
		// The button changes whichever view v is, so this listener follows the focus of the view
		// it is registered on.
		if (hasFocus) {
			activity.rechargeButton.setBackgroundResource(R.drawable.submit_button_bg_click);
		} else {
			activity.rechargeButton.setBackgroundResource(R.drawable.submit_button_bg);
		}
	}
}
