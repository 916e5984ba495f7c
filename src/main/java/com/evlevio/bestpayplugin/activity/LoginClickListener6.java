package com.evlevio.bestpayplugin.activity;

import android.view.View;

/**
 * Ignores the clicked view; every view it is set on calls onRegisterClick.
 */
final class LoginClickListener6 implements android.view.View.OnClickListener {
	final _LoginActivity_ activity;
    LoginClickListener6(_LoginActivity_ activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		activity.onRegisterClick();
	}
}
