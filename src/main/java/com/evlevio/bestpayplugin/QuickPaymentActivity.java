/*
 * Shows a read-only confirmation of a quick payment built from the launching intent's extras:
 * product description, order number, amount, bank name with a card-type suffix, masked card number
 * and account id. Every value is read once in onCreate, and nothing is written back. The cancel
 * bar is the only control wired here, and it closes the screen without setting a result.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class QuickPaymentActivity extends Activity implements View.OnClickListener {
	private Bundle mParamsBundle;
	private TextView mOrderAmount;
	private TextView mOrderSeq;
	private TextView mPrivacyText;
	private TextView mProductName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
		mParamsBundle = getIntent().getExtras();
		
		findViewById(R.id.quickpay_top_bar_cancel).setOnClickListener(this);
		mProductName = (TextView) findViewById(R.id.product_name_text_quickpay);
		// A missing or empty description is shown as blank text rather than the string "null".
		if (!TextUtils.isEmpty(mParamsBundle.getString("PRODUCTDESC"))) {
			mProductName.setText(mParamsBundle.getString("PRODUCTDESC"));
		} else {
			mProductName.setText("");
		}
		mOrderSeq = (TextView) findViewById(R.id.order_id_text_quickpay);
		mOrderSeq
				.setText(mParamsBundle.getString("ORDERSEQ"));
		mOrderAmount = (TextView) findViewById(R.id.product_price_text_quickpay);
		mOrderAmount.setText(mParamsBundle
				.getString("ORDERAMOUNT"));
		mPrivacyText = (TextView) findViewById(R.id.see_the_privacy);
		mPrivacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The last six characters of BINDINGNAME are dropped; for example, a ten-character value
		// keeps its first four. A value shorter than six characters makes substring throw.
		String bankNameWithSuffix = mParamsBundle.getString("BINDINGNAME");
		String bankNameString = bankNameWithSuffix.substring(0,
				bankNameWithSuffix.length() - 6);
		TextView bankNameTextView = (TextView) findViewById(R.id.bank_name);
		// A CARDTYPE of exactly "01" appends the R.string.jiejika suffix, and any other value
		// appends R.string.creditcard.
		if (mParamsBundle.getString("CARDTYPE").equals("01")) {
			bankNameTextView.setText(new StringBuilder(bankNameString).append(
					getString(R.string.jiejika)).toString());
		} else {
			bankNameTextView.setText(new StringBuilder(bankNameString).append(
					getString(R.string.creditcard)).toString());
		}

		TextView cardNumberView = (TextView) findViewById(R.id.bankcard_id_input);
		// Masks the card as ten asterisks plus the given suffix; for example, "1234" becomes
		// "**********1234".
		cardNumberView.setText("**********"
				+ mParamsBundle.getString("CARDNOSUFFIX"));
		
		TextView phoneNumber = (TextView) findViewById(R.id.bankcard_phone_num_input);
		phoneNumber.setText(mParamsBundle.getString("ACCOUNTID"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.quickpay_top_bar_cancel:
			finish();
			break;
			
		}
	}
}
