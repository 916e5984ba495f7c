/*
 * Shows the clear icon at the right of an EditText while it has focus and removes it on focus
 * loss.
 */
package com.evlevio.common.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

/**
 * 清空按钮
 */
public final class ClearIconFocusListener implements View.OnFocusChangeListener {
	private final Drawable clearIcon;
	private final EditText editText;

	public ClearIconFocusListener(EditText editText, Drawable clearIcon) {
		this.editText = editText;
		this.clearIcon = clearIcon;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 获得焦点时显示清空按钮，失去焦点时隐藏
		if (!hasFocus) {
			// Clears all four compound drawables, not only the right one.
			editText.setCompoundDrawables(null, null, null, null);
		} else {
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set or
			// the icon has no size.
			clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(),
					clearIcon.getMinimumHeight());
			editText.setCompoundDrawables(null, null, clearIcon, null);
		}
	}
}
