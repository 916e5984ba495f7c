package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 输入银行卡的界面
 */

@EActivity(2130903074)
public class InputBankCardIndentificationActivity extends Activity {

	/**
	 * These fields are set by the subclass once the layout is applied. They are null before that.
	 */
	@ViewById(2131296363)
	TextView cardNumberView;

	@ViewById(2131296376)
	EditText cardNumberInput;

	@ViewById(2131296371)
	TextView titleView;

}
