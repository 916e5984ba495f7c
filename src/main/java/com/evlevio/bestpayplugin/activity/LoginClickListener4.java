/*
 * Click handler that calls onLoginClick on its activity for every click, ignoring the view.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class LoginClickListener4 implements android.view.View.OnClickListener {
	final _LoginActivity_ activity;
    LoginClickListener4(_LoginActivity_ activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		activity.onLoginClick();
	}
}
