/*
 * Phone-number input box. It adds nothing to EditText beyond the two constructors.
 */
package com.evlevio.bestpayplugin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号码输入框
 */
public class PhoneNumEditView extends EditText {

	public PhoneNumEditView(Context context) {
		super(context);
	}

	public PhoneNumEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
