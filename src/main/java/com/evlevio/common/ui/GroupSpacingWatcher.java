/*
 * Formats an EditText into groups of four characters separated by spaces while typing.
 * beforeTextChanged and onTextChanged record the text length before and after each edit, and
 * afterTextChanged regroups only when the text did not shrink, so deletions are left untouched.
 * The caret is moved by the change in length caused by regrouping.
 */
package com.evlevio.common.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public final class GroupSpacingWatcher implements TextWatcher {
	private int lengthBefore;
	private int selectionEnd;
	private int lengthAfter;
	private final EditText editText;

	public GroupSpacingWatcher(EditText editText) {
		this.editText = editText;
	}

	/** 分组加空格 */
	private static String groupByFour(String data) {
		// Null or empty input yields "".
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		data = data.replaceAll(" ", "");
		int length = data.length();
		int start = 0;
		StringBuffer sb = new StringBuffer();
		while (true) {
			// A space follows a group only when more characters remain: "12345678" gives "1234
			// 5678" and "123456789" gives "1234 5678 9".
			if (start + 4 < length) {
				sb.append(data.substring(start, start + 4)).append(" ");
				start += 4;
			} else {
				break;
			}
		}

		// 添加剩余字符
		if (start < length) {
			sb.append(data.substring(start));
		}

		return sb.toString();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		selectionEnd = editText.getSelectionEnd();
        // 每隔4个字符用“ ”分割
        if (lengthBefore <= lengthAfter) {
        	// Detached during setText, which would otherwise call this watcher again.
        	editText.removeTextChangedListener(this);
        	
            int position = editable.length();
            String result = groupByFour(editable.toString());
            editText.setText(result);
            Editable etEable = editText.getText();
            // Shifts the caret by the length change: typing "12345" with caret 5 gives "1234 5",
            // caret 5 - 5 + 6 = 6.
            Selection.setSelection(etEable, selectionEnd - position + result.length());
            editText.addTextChangedListener(this);
        }
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		Editable localEditable = editText.getText();
		lengthBefore = localEditable.length();
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		Editable localEditable = editText.getText();
		lengthAfter = localEditable.length();
	}

}
