/*
 * Keeps PayActivity's confirm button in step with the SMS code field, switching both its enabled
 * state and its background drawable. Only afterTextChanged acts, and it reads the activity's field
 * rather than the passed Editable.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evlevio.bestpayplugin.R;

final class PayInputWatcher implements TextWatcher{
    final PayActivity activity;

	PayInputWatcher(PayActivity activity) {		
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable code) {
		// the confirm button is enabled once the code has more than five characters
		if (this.activity.smsCodeInput.getText().toString().trim().length() > 5) {
			this.activity.confirmButton.setEnabled(true);
			this.activity.confirmButton.setBackgroundResource(R.drawable.pf_button_selector);
		} else {
			// Trimming comes before the length check, so a code padded with spaces, such as "  123
			// ", counts as three characters and keeps the button disabled.
			this.activity.confirmButton.setEnabled(false);
			this.activity.confirmButton.setBackgroundResource(R.drawable.pf_button_disable);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
