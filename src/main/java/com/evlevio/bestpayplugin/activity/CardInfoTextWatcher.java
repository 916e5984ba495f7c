/*
 * Re-checks the card-entry form after each edit. It stores the card number without spaces, shows
 * the title notice when that number is already in the BIND_LIST extra, and otherwise enables the
 * pay button only when all five text fields are non-empty and the agreement box is checked.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evlevio.bestpayplugin.R;

import java.util.ArrayList;

final class CardInfoTextWatcher implements TextWatcher {

	final RechargeInputCardInfoActivity activity;

	CardInfoTextWatcher(RechargeInputCardInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean enableButton = false;
		// Kept on the activity in spaceless form, so "6222 0000" becomes "62220000" before it is
		// compared with the bound list.
		activity.cardNo = activity.cardNoEdit.getText().toString().trim().replace(" ", "");
		ArrayList<String> bindCardList = activity.extras.getStringArrayList("BIND_LIST");
		if (bindCardList.size() != 0) {
			for (int i = 0; i < bindCardList.size(); i++) {
				if (bindCardList.get(i).equals(activity.cardNo)) {
					activity.titleText.setVisibility(View.VISIBLE);
					// A match returns at once, so the pay button's enabled state and background
					// stay as they were.
					return;
				} else {
					activity.titleText.setVisibility(View.GONE);
				}
			}
		}

		if (activity.cardNoEdit.getText().length() > 0 && activity.idNoEdit.getText().length() > 0 &&
				activity.phoneEdit.getText().length() > 0 && activity.smsCodeEdit.getText().length() > 0 &&
				activity.passwordEdit.getText().length() > 0 && activity.agreementCheckBox.isChecked()) {
			enableButton = true;
		}
		activity.payButton.setEnabled(enableButton);
		if (enableButton) {
			activity.payButton.setBackgroundResource(R.drawable.button_submit_enabled);
		} else {
			activity.payButton.setBackgroundResource(R.drawable.button_submit_disabled);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
