/*
 * TextWatcher whose three callbacks do nothing; it only holds the object it was built with.
 */
package com.evlevio.common.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher {
	final Object utils;

	public EmptyTextWatcher(Object utils) {
		this.utils = utils;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
