/*
 * Declares the bank card input screen as a plain Activity with three view fields, which
 * InputBankCardIndentificationActivity_ fills from the layout; it has no handlers or setup of its
 * own.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import com.evlevio.bestpayplugin.R;

/**
 * 输入银行卡的界面
 */

@EActivity(R.layout.yzf_indentification_activity)
public class InputBankCardIndentificationActivity extends Activity {

	@ViewById(R.id.bankNameView)
	TextView cardNumberView;

	@ViewById(R.id.bankCardNoInput)
	EditText cardNumberInput;

	@ViewById(R.id.maskedName)
	TextView titleView;

}
