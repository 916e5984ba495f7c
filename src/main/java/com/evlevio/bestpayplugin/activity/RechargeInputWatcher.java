/*
 * Enables the given button only while the given EditText holds non-blank text, when the recharge
 * type is not "wapPay". RechargeWapButtonWatcher covers the "wapPay" case, so the two can be
 * registered together without both acting.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.evlevio.bestpayplugin.R;

/**
 * Text watcher that enables the button when the input is not empty.
 */
final class RechargeInputWatcher implements TextWatcher {

	final RechargeActivity activity;
	private final EditText editText;
	private final Button button;

	RechargeInputWatcher(RechargeActivity activity, EditText editText, Button button) {
		this.activity = activity;
		this.editText = editText;
		this.button = button;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!"wapPay".equals(activity.rechargeType)) {
			// The field is read directly rather than from s, and trimming makes input of only
			// spaces count as empty.
			if (TextUtils.isEmpty(editText.getText().toString().trim())) {
				button.setEnabled(false);
				// A disabled button also gets the disabled background, so state and look stay in
				// step.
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
