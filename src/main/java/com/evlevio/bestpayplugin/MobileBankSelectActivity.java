/*
 * Shows a list of payment channels and hands the choice on to MobileBankPayActivity. Each channel
 * row starts that activity for a result, passing on the extras this screen was launched with plus
 * a METHOD code for the chosen channel. The cancel bar and the back key both finish with
 * RESULT_CANCELED and a "result" extra of "unknown". When the pay screen returns data, its result
 * code is passed back with "success" for RESULT_OK or "fail" otherwise, and this screen closes.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MobileBankSelectActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Request code for MobileBankPayActivity; onActivityResult does not check it, so any returned
	 * result with data closes this screen.
	 */
	public static final int REQUEST_MOBILE_BANK_PAY = 4;
	public static final String METHOD = "METHOD";
	public static final String METHOD_UNIONPAY = "UNION";
	public static final String METHOD_ALIPAY = "ALIPAY";
	public static final String METHOD_ZHAOSHANG = "CMB";
	public static final String METHOD_JIANSHE = "CCB";
	/**
	 * Caller's extras, kept from onCreate so every outgoing pay intent carries the same order
	 * parameters.
	 */
	private Bundle mParamsBundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_bank);
		mParamsBundle = getIntent().getExtras();
		findViewById(R.id.union_pay_bar).setOnClickListener(this);
		findViewById(R.id.jianshe_bank_pay_bar).setOnClickListener(this);
		findViewById(R.id.zhaoshang_bank_pay_bar).setOnClickListener(this);
		findViewById(R.id.ali_pay_bar).setOnClickListener(this);
		findViewById(R.id.mobile_bank_top_bar_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Built before the switch so each channel case shares it; the cancel case leaves it
		// unused.
		Intent intent = new Intent(this, MobileBankPayActivity.class);
		intent.putExtras(mParamsBundle);
		switch (id) {
		case R.id.mobile_bank_top_bar_cancel:
			// The cancel path matches onBackPressed, so the caller gets the same RESULT_CANCELED
			// and "unknown" either way.
			Intent cancel_intent = new Intent();
			cancel_intent.putExtra("result", "unknown");
			setResult(RESULT_CANCELED, cancel_intent);
			this.finish();
			break;
		case R.id.union_pay_bar:
			intent.putExtra(METHOD, METHOD_UNIONPAY);
			this.startActivityForResult(intent, REQUEST_MOBILE_BANK_PAY);
			break;
		case R.id.jianshe_bank_pay_bar:
			intent.putExtra(METHOD, METHOD_JIANSHE);
			this.startActivityForResult(intent, REQUEST_MOBILE_BANK_PAY);
			break;
		case R.id.zhaoshang_bank_pay_bar:
			intent.putExtra(METHOD, METHOD_ZHAOSHANG);
			this.startActivityForResult(intent, REQUEST_MOBILE_BANK_PAY);
			break;
		case R.id.ali_pay_bar:
			intent.putExtra(METHOD, METHOD_ALIPAY);
			this.startActivityForResult(intent, REQUEST_MOBILE_BANK_PAY);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent cancel_intent = new Intent();
		cancel_intent.putExtra("result", "unknown");
		setResult(RESULT_CANCELED, cancel_intent);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// If the pay screen returns no data intent, no result is set and this screen stays open so
		// the user can pick another channel.
		if (data != null) {
			Intent intent = new Intent();
			if(resultCode == RESULT_OK){
				intent.putExtra("result", "success");
			}else{
				intent.putExtra("result", "fail");
			}
			// The child's result code is passed through unchanged, and only the "result" text is
			// rewritten.
			setResult(resultCode, intent);
			this.finish();
		}
	}

}
