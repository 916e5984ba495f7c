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
	public static final int REQUEST_RESULT = 3;
	public static final int REQUEST_WEB_BANK_PAY = 5;

	private String methodString;
	private Bundle mParamsBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_bank_pay);

		findViewById(R.id.top_bar_cancel_mobilebank_pay)
				.setOnClickListener(this);
		findViewById(R.id.mobile_bank_begin_to_pay).setOnClickListener(this);

		methodString = getIntent().getStringExtra("METHOD");
		mParamsBundle = getIntent().getExtras();

		initText();
	}

	private void initText() {
		TextView bankNameTextView = (TextView) findViewById(R.id.bank_name_input);
		StringBuilder builder = new StringBuilder(
				getString(R.string.jump_to_prefix));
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
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.mobile_bank_begin_to_pay:
			if (methodString.equals("UNION")) {
				AsyncTask<String, Integer, String> myTask = new AsyncTask<String, Integer, String>() {
					@Override
					protected String doInBackground(String... params) {
						return UnionpayPayment.payWithUnionpay(
								MobileBankPayActivity.this.mParamsBundle,
								MobileBankPayActivity.this);
					}

					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (result != null) {
							Util.showMsg(MobileBankPayActivity.this, result);
						}
					};
				};
				myTask.execute();
			} else {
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
			String mac = Util.getBankcarPaymentMAC(bundle);
			bundle.putString("MAC", mac);

			BankCardPayment.payWithBankcard(bundle, this);
		} else {
			Toast.makeText(context, R.string.params_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WEB_BANK_PAY) {
			if (data != null) {
				String payResult = data.getStringExtra("pay_result");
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
			if (resultCode == Activity.RESULT_OK) {
				intent.putExtra("result", "success");
			} else {
				intent.putExtra("result", "fail");
			}
			setResult(resultCode, intent);
			finish();
		} else {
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
