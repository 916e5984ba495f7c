/*
 * Card number input field that treats any non-empty text as valid and keeps the base class's
 * watcher setup.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evlevio.common_ui.BaseEditextView;

/**
 * 卡号码输入框
 */
public class YZFCardEditTextView extends BaseEditextView {

	public YZFCardEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public YZFCardEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YZFCardEditTextView(Context context) {
		super(context);
	}

	@Override
	public final boolean isInputValid() {
		// Only emptiness is checked; length and characters are not validated.
		return getText().length() > 0;
	}
	
	
	@Override
	public final void setupWatchers() {
		// Delegates to the base watcher setup unchanged.
		super.setupWatchers();
		
	}

}
