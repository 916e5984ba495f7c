/*
 * Enables the given button only while activity.amountEdit holds non-blank text, when the recharge
 * type is "wapPay". RechargeInputWatcher covers every other type.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.evlevio.bestpayplugin.R;

/**
 * Text watcher for the WAP submit button.
 */
final class RechargeWapButtonWatcher implements TextWatcher {

	final RechargeActivity activity;
	private final Button button;

	RechargeWapButtonWatcher(RechargeActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if ("wapPay".equals(activity.rechargeType)) {
			// The amount field is checked whatever view fired the change, so this watcher can be
			// attached to any field that affects the button.
			if (TextUtils.isEmpty(activity.amountEdit.getText().toString().trim())) {
				button.setEnabled(false);
				// Whitespace-only input counts as empty and gets the disabled background.
				button.setBackgroundResource(R.drawable.prompt_disabled_button_bg);
			} else {
				button.setEnabled(true);
				button.setBackgroundResource(R.drawable.prompt_button_bg);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
