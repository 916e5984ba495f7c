/*
 * Swaps the bind-card button's background between its pressed and normal drawables as the
 * listened-to view gains or loses focus; the listener holds the activity only to reach that
 * button.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;
import com.evlevio.bestpayplugin.R;

final class CodeButtonFocusListener implements View.OnFocusChangeListener {
	final RechargeInputCardInfoActivity activity;

	CodeButtonFocusListener(RechargeInputCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.bindCardButton.setBackgroundResource(R.drawable.button_getverify_press);
		} else {
			activity.bindCardButton.setBackgroundResource(R.drawable.button_getverify);
		}
	}
}
