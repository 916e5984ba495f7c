package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Switches nextButton's background when it gains or loses focus.
 */
final class CodeButtonFocusListener implements View.OnFocusChangeListener {
	final RechargeInputCardInfoActivity activity;

	CodeButtonFocusListener(RechargeInputCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.bindCardButton.setBackgroundResource(2130837581);
		} else {
			activity.bindCardButton.setBackgroundResource(2130837580);
		}
	}
}
