/*
 * Shows the outcome of a payment from the intent extras: the order number, the amount formatted to
 * two decimals, the merchant name if present, and success or failure from the SUCCEED flag. On
 * success, the button returns RESULT_OK with a copy of the extras, and a Handler counts down once
 * per second, then finishes with RESULT_OK. On failure, it shows ERRORMSG or a default message,
 * and the button returns RESULT_CANCELED. onResume starts the countdown and onPause removes its
 * pending message.
 */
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
	/**
	 * Seconds left before the automatic return. Nothing resets it on resume, so after a pause the
	 * countdown continues from where it stopped.
	 */
	private int seconds = 5;
	/**
	 * Always shows two decimals, for example "12.5" becomes "12.50" and "3" becomes "3.00".
	 */
	private final DecimalFormat df1 = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParamsBundle = getIntent().getExtras();
		setContentView(R.layout.payment_result_layout);
		TextView mProductName = (TextView) findViewById(R.id.result_product_name_text);
		// The merchant name replaces the layout's default text only when it is non-empty.
		if (!TextUtils.isEmpty(mParamsBundle.getString("MERCHANTNAME"))) {
			mProductName.setText(mParamsBundle.getString("MERCHANTNAME"));
		}
		TextView mOrderSeq = (TextView) findViewById(R.id.result_order_id_text);
		mOrderSeq.setText(mParamsBundle.getString("ORDERSEQ"));
		TextView mOrderAmount = (TextView) findViewById(R.id.result_product_price_text);
		// ORDERAMOUNT must be a numeric string, because parseDouble throws on null or on
		// non-numeric text.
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
			// This line uses the raw amount string, so "12.5" shows here while the price field
			// shows "12.50".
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
					// The button returns a copy of all extras, unlike the countdown, which returns
					// RESULT_OK with no intent.
					bundle.putAll(mParamsBundle);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		} else {
			String errorMessage = "";
			// A null ERRORMSG and an empty one both fall back to the default failure text.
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
			// The first tick comes one second after resume, and only for a successful payment.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing message 0 stops the countdown, so no tick updates or finishes the screen while
		// it is paused.
		handler.removeMessages(0);
	}

	/**
	 * Each tick decrements seconds, redraws the label and posts the next tick. Starting from 5,
	 * the ticks show 4, 3, 2, 1 and 0, and the sixth tick finishes, about six seconds after
	 * resume.
	 */
	Handler handler = new Handler() {
		@Override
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
