/*
 * Swaps the card-entry screen's bind button between a pressed and a normal background as the
 * watched view gains or loses focus; the watched view is whatever this is attached to, not the
 * button itself.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

import com.evlevio.bestpayplugin.R;

final class CardInfoFocusListener implements View.OnFocusChangeListener {

	final RechargeInputCardInfoActivity activity;

	CardInfoFocusListener(RechargeInputCardInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			activity.bindCardButton.setBackgroundResource(R.drawable.button_getverify_press);
		} else {
			activity.bindCardButton.setBackgroundResource(R.drawable.button_getverify);
		}
	}
}
