/*
 * Binds the random digit keyboard to an EditText. attach builds a RandomKeyboardView inside a
 * full-width popup, masks the field's text as a password and hides the system soft keyboard. It
 * then installs touch and focus listeners that tie the keyboard to the anchor view. The keyboard
 * and popup are kept in static fields, so each attach call replaces the pair created by the
 * previous one.
 */
package com.evlevio.common_ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * 使自定义键盘依附指定的edittext
 * */

public final class KeyboardAttacher {
	/**
	 * 名称：popupWindow 功能：popwindows键盘
	 */
	static PopupWindow popupWindow;
	/**
	 * 
	 * 
	 * 名称：keyboard 功能：构成键盘的基本元素
	 */
	static RandomKeyboardView keyboard;

	private static void attach(final Context context,
			final EditText editText, final View anchorView) {
		keyboard = new RandomKeyboardView(context, editText);
		popupWindow = new PopupWindow(keyboard, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Outside touches are enabled so a tap elsewhere can close the popup, and older Android
		// releases need a background drawable set for that to work.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		keyboard.setPopupWindow(popupWindow);

		editText.setCursorVisible(false);
		editText.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		keyboard.setEditText(editText);

		// Disable stock Android soft keyboard
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		/*
		 * 设置输入框触摸监听事件，联动密码键盘
		 */
		editText.setOnTouchListener(new KeyboardTouchListener(editText, context,
				anchorView));
		/**
		 * 设置输入框焦点监听事件，联动密码键盘
		 */
		editText.setOnFocusChangeListener(new KeyboardFocusListener(anchorView));

	}

}
