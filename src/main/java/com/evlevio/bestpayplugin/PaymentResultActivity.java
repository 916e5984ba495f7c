package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class PaymentResultActivity extends Activity {
	private Bundle mParamsBundle;
	private TextView resultButton;
	private int seconds = 5;
	private final DecimalFormat df1 = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParamsBundle = getIntent().getExtras();
		setContentView(R.layout.payment_result_layout);
		TextView mProductName = (TextView) findViewById(R.id.result_product_name_text);
		if (!TextUtils.isEmpty(mParamsBundle.getString("MERCHANTNAME"))) {
			mProductName.setText(mParamsBundle.getString("MERCHANTNAME"));
		}
		TextView mOrderSeq = (TextView) findViewById(R.id.result_order_id_text);
		mOrderSeq.setText(mParamsBundle.getString("ORDERSEQ"));
		TextView mOrderAmount = (TextView) findViewById(R.id.result_product_price_text);
		Double money = Double.parseDouble(mParamsBundle.getString("ORDERAMOUNT"));
		mOrderAmount.setText(df1.format(money));
		resultButton = (TextView) findViewById(R.id.result_btn);
		ImageView resultImageView = (ImageView) findViewById(R.id.result_pic);
		TextView resultDescTextView = (TextView) findViewById(R.id.result_desc);
		TextView resultTextView = (TextView) findViewById(R.id.result_text);
		boolean paymentResult = mParamsBundle.getBoolean("SUCCEED");
		String btnTextString;
		if (paymentResult) {
			resultTextView.setText(R.string.payment_succeed);
			resultImageView.setImageResource(R.drawable.payment_succeed);
			resultDescTextView.setText(new StringBuilder(
					getString(R.string.succeed_desc)).append(
					mParamsBundle.getString("ORDERAMOUNT")).append(
					getString(R.string.yuan)).toString());
			btnTextString = new StringBuilder(
					getString(R.string.return_to_merchant)).append("(").append(
					seconds).append(getString(R.string.auto_return)).append(")")
					.toString();
			resultButton.setText(btnTextString);
			resultButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putAll(mParamsBundle);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		} else {
			String errorMessage = "";
			if (mParamsBundle.getString("ERRORMSG") == null) {
				errorMessage = "";
			} else {
				errorMessage = mParamsBundle.getString("ERRORMSG");
			}
			if (errorMessage.equals("")) {
				resultTextView.setText(R.string.payment_fail);
			} else {
				resultTextView.setText(errorMessage);
			}
			resultImageView.setImageResource(R.drawable.payment_fail);
			resultDescTextView
					.setText(getString(R.string.pls_chose_other_way));
			resultButton.setText(R.string.return_to_pay);
			resultButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean paymentResult = mParamsBundle.getBoolean("SUCCEED");
		if (paymentResult) {
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (seconds != 0) {
				seconds--;
				String btnTextString = new StringBuilder(
						getString(R.string.return_to_merchant)).append("(")
						.append(seconds)
						.append(getString(R.string.auto_return)).append(")")
						.toString();
				resultButton.setText(btnTextString);
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				setResult(Activity.RESULT_OK);
				finish();
			}
			super.handleMessage(msg);
		};
	};
}
