/*
 * Whenever the watched button toggles, enables IndentificationActivity's next button only if card
 * number, phone, SMS code and password fields are all non-empty and the agreement box is checked,
 * and swaps its background to match.
 */
package com.evlevio.bestpayplugin.activity;

import android.widget.CompoundButton;

import com.evlevio.bestpayplugin.R;

final class IndentificationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final IndentificationActivity activity;
    IndentificationCheckedChangeListener(IndentificationActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean isEnabled;
		// isChecked is not used; the agreement box's own state is read instead.
		if (activity.cardNoInput.getText().length() > 0
				&& activity.phoneInput.getText().length() > 0
				&& activity.smsCodeInput.getText().length() > 0
				&& activity.passwordInput.getText().length() > 0
				&& activity.agreementCheck.isChecked())
			isEnabled = true;
		else {
			isEnabled = false;
		}
		activity.nextButton.setEnabled(isEnabled);
		if (isEnabled)
			activity.nextButton.setBackgroundResource(R.drawable.button1);
		else {
			activity.nextButton.setBackgroundResource(R.drawable.button1_off);
		}
	}
}
