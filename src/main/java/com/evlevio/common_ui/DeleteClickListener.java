/*
 * Backspace key of RandomKeyboardView: removes the last character of the keyboard's edit text.
 * Empty text is left as it is.
 */
package com.evlevio.common_ui;

import android.view.View;

/**
 * 
 * 
 * 功能：对删除按钮的监听事件
 */
final class DeleteClickListener implements View.OnClickListener {

	final RandomKeyboardView keyboard;

	DeleteClickListener(RandomKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		// 删除最后一位
		String text = keyboard.editText.getText().toString();
		if (text.length() > 0) {
			// The whole text is replaced, so "1234" becomes "123".
			keyboard.editText.setText(text.substring(0, text.length() - 1));
		}
	}

}
