/*
 * Closes the keyboard's popup window when the finish key is tapped, so setPopupWindow must have
 * run before that tap.
 */
package com.evlevio.common_ui;

import android.view.View;

/**
 * 
 * 
 * 功能：对点击完成的监听事件
 */
final class DismissClickListener implements View.OnClickListener {

	final RandomKeyboardView keyboard;

	DismissClickListener(RandomKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		keyboard.popupWindow.dismiss();
	}

}
