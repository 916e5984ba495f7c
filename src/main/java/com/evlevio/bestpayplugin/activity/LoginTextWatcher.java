/*
 * Re-evaluates the login button after every edit of a field it is attached to, so the button
 * reflects the current account and password text.
 */
package com.evlevio.bestpayplugin.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evlevio.common.image.InputUtils;

final class LoginTextWatcher implements TextWatcher {
	final _LoginActivity activity;
    LoginTextWatcher(_LoginActivity activity){
    	this.activity = activity;
    }
    @Override
    public final void afterTextChanged(Editable s) {
		// Both fields are read each time instead of the edited text, so one watcher can serve both
		// inputs.
		String accountNo = activity.accountEdit.getText().toString();
		String loginPwd = activity.loginPwdEdit.getText().toString();
		// login is enabled only for a mobile number and a password of at least 6 characters
		if (InputUtils.isMobileNumber(accountNo) && loginPwd.length() >= 6) {
			activity.loginButton.setEnabled(true);
		}else{
			activity.loginButton.setEnabled(false);
		}
	}

	/**
	 * Only afterTextChanged acts; this hook and onTextChanged do nothing.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
