package com.evlevio.common.util;

import android.widget.EditText;

import com.evlevio.common.image.InputUtils;

public final class ViewUtil {

	/**
	 * Gives an input box the clear icon and its listeners.
	 */
	public static void setupEditText(EditText editText) {
		InputUtils.bindEditTextStyle(editText.getContext(), editText);
	}
}
