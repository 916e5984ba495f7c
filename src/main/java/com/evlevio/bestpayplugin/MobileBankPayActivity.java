/*
 * Shows a confirmation screen for the payment method picked before, then starts that payment and
 * passes its outcome back to the caller. onCreate stores the method code and every extra of the
 * launching intent, and initText fills in the prompt, bank name and amount from them. The pay
 * button either runs UnionpayPayment.payWithUnionpay on a background task or builds a MAC-signed
 * bundle in payWithOtherWay for BankCardPayment.payWithBankcard. onActivityResult writes SUCCEED
 * into mParamsBundle and opens PaymentResultActivity. When that screen returns, this activity
 * hands "success" or "fail" to its own caller and finishes.
 */
package com.evlevio.bestpayplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("SimpleDateFormat")
public class MobileBankPayActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for PaymentResultActivity; when that screen returns, this activity finishes.
	 */
	public static final int REQUEST_RESULT = 3;
	/**
	 * Request code that onActivityResult handles as a web bank payment; there a null intent with
	 * RESULT_OK counts as paid.
	 */
	public static final int REQUEST_WEB_BANK_PAY = 5;

	/**
	 * Compared to "UNION", "ALIPAY" and "CCB"; any other value is treated as the CMB bank. It must
	 * not be null, since initText and onClick call equals on it.
	 */
	private String methodString;
	/**
	 * Holds all extras of the launching intent; it supplies the order fields and later carries
	 * SUCCEED to the result screen.
	 */
	private Bundle mParamsBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_bank_pay);

		findViewById(R.id.top_bar_cancel_mobilebank_pay)
				.setOnClickListener(this);
		findViewById(R.id.mobile_bank_begin_to_pay).setOnClickListener(this);

		methodString = getIntent().getStringExtra(MobileBankSelectActivity.METHOD);
		mParamsBundle = getIntent().getExtras();

		initText();
	}

	private void initText() {
		TextView bankNameTextView = (TextView) findViewById(R.id.bank_name_input);
		// The prompt is built as prefix + method name + midfix + suffix, and only the name differs
		// between branches.
		StringBuilder builder = new StringBuilder(
				getString(R.string.jump_to_prefix));
		// 参照MobileBankSelectActivity的常量说明
		if (methodString.equals("UNION")) {
			builder.append(getString(R.string.unionpay))
					.append(getString(R.string.jump_to_midfix))
					.append(getString(R.string.jump_to_suffix));
			bankNameTextView.setText(R.string.unionpay);
		} else if (methodString.equals("ALIPAY")) {
			builder.append(getString(R.string.alipay))
					.append(getString(R.string.jump_to_midfix))
					.append(getString(R.string.jump_to_suffix));
			bankNameTextView.setText(R.string.alipay);
		} else if (methodString.equals("CCB")) {
			builder.append(getString(R.string.jianshe))
					.append(getString(R.string.jump_to_midfix))
					.append(getString(R.string.jump_to_suffix));
			bankNameTextView.setText(R.string.jianshe);
		} else {
			builder.append(getString(R.string.zhaoshang))
					.append(getString(R.string.jump_to_midfix))
					.append(getString(R.string.jump_to_suffix));
			bankNameTextView.setText(R.string.zhaoshang);
		}
		TextView promptTextView = (TextView) findViewById(R.id.mobile_bank_payment_prompt);
		promptTextView.setText(builder.toString());

		// String.valueOf turns a missing ORDERAMOUNT into the text "null" instead of throwing.
		String amountString = new StringBuilder(String.valueOf(mParamsBundle
				.getString("ORDERAMOUNT"))).append(getString(R.string.yuan))
				.toString();
		TextView amountTextView = (TextView) findViewById(R.id.payment_amount_input);
		amountTextView.setText(amountString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_cancel_mobilebank_pay:
			// Cancelling returns RESULT_CANCELED with no data intent.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.mobile_bank_begin_to_pay:
			if (methodString.equals("UNION")) {
				// 需要在子线程中执行
				AsyncTask<String, Integer, String> myTask = new AsyncTask<String, Integer, String>() {
					@Override
					protected String doInBackground(String... params) {
						return UnionpayPayment.payWithUnionpay(
								MobileBankPayActivity.this.mParamsBundle,
								MobileBankPayActivity.this);
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (result != null) {
							Util.showMsg(MobileBankPayActivity.this, result);
						}
					};
				};
				myTask.execute();
			} else {
				// Only three bank codes are sent: "ALIPAY", "CCB", or "CMB" for anything else.
				if (methodString.equals("ALIPAY")) {
					payWithOtherWay(this, "ALIPAY");
				} else if (methodString.equals("CCB")) {
					payWithOtherWay(this, "CCB");
				} else {
					payWithOtherWay(this, "CMB");
				}
			}
			break;
		}
	}

	/**
	 * Copies the order fields into a new bundle and renames some of them: ORDERTIME becomes
	 * ORDERDATE, ACCOUNTID becomes TMNUM, and BACKMERCHANTURL fills both URL keys. ENCODETYPE and
	 * BUSICODE are fixed values. context is used only for the error toast; the payment call gets
	 * this activity.
	 */
	public void payWithOtherWay(Context context, String bankCodeString) {
		if (mParamsBundle != null) {
			Bundle bundle = new Bundle();

			bundle.putString("MERCHANTID",
					mParamsBundle.getString("MERCHANTID"));
			bundle.putString("SUBMERCHANTID",
					mParamsBundle.getString("SUBMERCHANTID"));
			bundle.putString("ORDERSEQ", mParamsBundle.getString("ORDERSEQ"));
			bundle.putString("ORDERREQTRANSEQ",
					mParamsBundle.getString("ORDERREQTRANSEQ"));
			bundle.putString("ORDERAMOUNT",
					mParamsBundle.getString("ORDERAMOUNT"));
			bundle.putString("PRODUCTAMOUNT",
					mParamsBundle.getString("PRODUCTAMOUNT"));
			bundle.putString("ATTACHAMOUNT",
					mParamsBundle.getString("ATTACHAMOUNT"));
			bundle.putString("ORDERDATE", mParamsBundle.getString("ORDERTIME"));
			bundle.putString("CURTYPE", mParamsBundle.getString("CURTYPE"));
			bundle.putString("ENCODETYPE", "1");
			bundle.putString("MERCHANTURL",
					mParamsBundle.getString("BACKMERCHANTURL"));
			bundle.putString("BACKMERCHANTURL",
					mParamsBundle.getString("BACKMERCHANTURL"));
			bundle.putString("BANKID", bankCodeString);
			bundle.putString("ATTACH", mParamsBundle.getString("ATTACH"));
			bundle.putString("BUSICODE", "0001");
			bundle.putString("PRODUCTID", mParamsBundle.getString("PRODUCTID"));
			bundle.putString("TMNUM", mParamsBundle.getString("ACCOUNTID"));

			bundle.putString("CUSTOMERID",
					mParamsBundle.getString("CUSTOMERID"));
			bundle.putString("PRODUCTDESC",
					mParamsBundle.getString("PRODUCTDESC"));
			bundle.putString("DIVDETAILS",
					mParamsBundle.getString("DIVDETAILS"));
			bundle.putString("KEY", mParamsBundle.getString("KEY"));
			// The MAC is computed only after every other field, KEY included, is in the bundle,
			// and it is stored last.
			String mac = Util.getBankcarPaymentMAC(bundle);
			bundle.putString("MAC", mac);

			BankCardPayment.payWithBankcard(bundle, this);
		} else {
			// Reached when the launching intent carried no extras.
			Toast.makeText(context, R.string.params_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WEB_BANK_PAY) {
			// BankCardPaymentActivity_ ends on its own result page and passes on no data:
			// RESULT_OK there means paid.
			if (data == null && resultCode == RESULT_OK) {
				data = new Intent().putExtra("pay_result", "success");
			}
			// A null intent with a non-OK result does nothing, and this screen stays open.
			if (data != null) {
				String payResult = data.getStringExtra("pay_result");
				// Values other than "success" or "fail", compared without case, are ignored and no
				// result screen opens.
				if (payResult.equalsIgnoreCase("success")) {
					mParamsBundle.putBoolean("SUCCEED", true);
					Intent mIntent = new Intent(this,
							PaymentResultActivity.class);
					mIntent.putExtras(mParamsBundle);
					startActivityForResult(mIntent, REQUEST_RESULT);
				} else if (payResult.equalsIgnoreCase("fail")) {
					mParamsBundle.putBoolean("SUCCEED", false);
					Intent mIntent = new Intent(this,
							PaymentResultActivity.class);
					mIntent.putExtras(mParamsBundle);
					startActivityForResult(mIntent, REQUEST_RESULT);
				}
			}
		} else if (requestCode == REQUEST_RESULT) {
			Intent intent = new Intent();
			// PaymentResultActivity returns RESULT_OK from its success button or countdown, and
			// RESULT_CANCELED from its retry button. Every code other than RESULT_OK maps to
			// "fail", and the code itself is passed on unchanged.
			if (resultCode == Activity.RESULT_OK) {
				intent.putExtra("result", "success");
			} else {
				intent.putExtra("result", "fail");
			}
			setResult(resultCode, intent);
			finish();
		} else {
			// Any other request code is handled like the web bank case, except that the extras are
			// read through getExtras() and there is no null-to-success rule.
			if (data != null) {
				String payResult = data.getExtras().getString("pay_result");
				if (payResult.equalsIgnoreCase("success")) {
					mParamsBundle.putBoolean("SUCCEED", true);
					Intent mIntent = new Intent(this,
							PaymentResultActivity.class);
					mIntent.putExtras(mParamsBundle);
					startActivityForResult(mIntent, REQUEST_RESULT);
				} else if (payResult.equalsIgnoreCase("fail")) {
					mParamsBundle.putBoolean("SUCCEED", false);
					Intent mIntent = new Intent(this,
							PaymentResultActivity.class);
					mIntent.putExtras(mParamsBundle);
					startActivityForResult(mIntent, REQUEST_RESULT);
				}
			}
		}
	}

}
