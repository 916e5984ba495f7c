/*
 * Appends digit6Button's current label to the end of the keyboard's input field whenever that
 * button is tapped.
 */
package com.evlevio.common_ui;

import android.view.View;

/**
 * 
 * 
 * 功能：对按钮6的监听事件
 */
final class Digit6ClickListener implements View.OnClickListener {

	final RandomKeyboardView keyboard;

	Digit6ClickListener(RandomKeyboardView keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public final void onClick(View v) {
		//光标所在的位置
				int startIndex = keyboard.editText.getSelectionStart();
				String strtemp = keyboard.digit6Button.getText().toString();
				// Rewrites the whole text with the label at the end, whatever the cursor position.
				keyboard.editText.setText(keyboard.editText.getText().toString()+strtemp);
	}

}
