/*
 * Restricts an EditText to an amount with at most two decimals by rewriting its text inside
 * onTextChanged; each setText fires the watcher again with the corrected text.
 */
package com.evlevio.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框，小数点后最多两位
 * 
 */
public final class DecimalInputWatcher implements TextWatcher {
	private final EditText editText;

	public DecimalInputWatcher(EditText editText) {
		this.editText = editText;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 小数点后仅两位
		if (s.toString().contains(".")) {
			// For "1.234" the dot is at index 1 and 3 digits follow, so the text becomes "1.23".
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		// 只输入小数点时在前面补“0”
		if (s.toString().trim().substring(0).equals(".")) {
			// A lone "." becomes "0." with the caret after the dot.
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}
		// 如果开头是“0”且长度大于1，第二位必须是小数点，否则只保留“0”
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// For "05" the second character is not a dot, so only "0" is kept; the early return
			// skips the last check.
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
		// 已有小数点时不允许再输入小数点
		if (s.length() > 1
				&& s.toString().substring(0, s.length() - 1)
						.contains(".")
				&& s.toString().substring(s.length() - 1)
						.equals(".")) {
			editText.setText(s.subSequence(0, s.length() - 1));
			editText.setSelection(s.length() - 1);
		}
	}
}
