/*
 * Account input field whose only check accepts text that InputUtils recognizes as a mobile number.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evlevio.common.ui.InputUtils;
import com.evlevio.common_ui.BaseEditextView;

/**
 * 用户账号输入框
 */
public class YZFAccountEditextView extends BaseEditextView {

	public YZFAccountEditextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public YZFAccountEditextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YZFAccountEditextView(Context context) {
		super(context);
	}

	/**
	 * 账号只支持手机号码
	 */
	@Override
	public final boolean isInputValid() {		
		// The whole text is checked as it stands; nothing is trimmed or reformatted before
		// validation.
		String accountNo = getText().toString();
		boolean mobileNumber = InputUtils.isMobileNumber(accountNo);
		return mobileNumber;
	}

}
