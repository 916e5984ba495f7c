/*
 * Password field whose input counts as valid only at exactly six characters.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.util.AttributeSet;

public class YZFAccountPwdEditextTextView extends BaseEditextView {

	public YZFAccountPwdEditextTextView(Context context) {
		super(context);
	}
	public YZFAccountPwdEditextTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public YZFAccountPwdEditextTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public final boolean isInputValid() {
		// Only the length is checked, so any six characters pass, while five or seven fail.
		return getText().length() == 6;
	}

}
