/*
 * Swaps the activity's confirm button between a pressed-look and a normal blue background as the
 * watched view gains or loses focus; the view passed in is not read.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

import com.evlevio.bestpayplugin.R;

final class IndentificationFocusChangeListener implements android.view.View.OnFocusChangeListener {
	final IndentificationActivity activity;
    IndentificationFocusChangeListener(IndentificationActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.confirmButton.setBackgroundResource(R.drawable.btn_down_blue);
		} else {
			activity.confirmButton.setBackgroundResource(R.drawable.btn_up_blue);
		}
	}
}
