/*
 * Keeps the clear icon in step with the text: shown at the right of the EditText while it holds
 * any character, removed when it becomes empty.
 */
package com.evlevio.common.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class ClearIconWatcher implements TextWatcher {
	private final Drawable clearIcon;
	private final EditText editText;

	public ClearIconWatcher(EditText editText, Drawable clearIcon) {
		this.editText = editText;
		this.clearIcon = clearIcon;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 判断是否需要显示清空按钮
		if (editText.getText().toString().length() > 0) {
			// Bounds are required because setCompoundDrawables does not size the drawable itself.
			clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(),
					clearIcon.getMinimumHeight());
			editText.setCompoundDrawables(null, null, clearIcon, null);
		} else {
			// 隐藏清空按钮
			editText.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
