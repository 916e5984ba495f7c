/*
 * After each text change, decides whether the pay button may be used, then sets its enabled state
 * and matching drawable together so the two always agree.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import com.evlevio.bestpayplugin.R;

final class InputCardInfoTextWatcher implements TextWatcher {

	final RechargeInputCardInfoActivity activity;

	InputCardInfoTextWatcher(RechargeInputCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// True only when all five fields hold at least one character and the agreement box is
		// checked; this watcher reacts to text edits, so the box is only read at that moment.
		boolean btnStatus = activity.cardNoEdit.getText().length() > 0 && activity.idNoEdit.getText().length() > 0
				&& activity.phoneEdit.getText().length() > 0 && activity.smsCodeEdit.getText().length() > 0
				&& activity.passwordEdit.getText().length() > 0 && activity.agreementCheckBox.isChecked();
		activity.payButton.setEnabled(btnStatus);
		if (btnStatus) {
			activity.payButton.setBackgroundResource(R.drawable.button_submit_enabled);
		} else {
			activity.payButton.setBackgroundResource(R.drawable.button_submit_disabled);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
