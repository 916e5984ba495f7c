/*
 * Runs a points payment screen. setParams copies the merchant order into its own Bundle under the
 * keys IntegralPayment is given, init binds the inflated widgets and wires a popup
 * RandomKeyboardView and the SMS code button, and checkMobiCode, checkInputPwd and pay pass that
 * Bundle on. setParams must come before init, which reads PHONENO, and init before the setters,
 * which use the views it finds. setTradeIntegral stores the amount times 100 in a second TextView
 * that isBalanceAlert and pay read back. The SMS button starts a background request, then a thread
 * that posts a message each second to the handler, which counts the button label down.
 */
package com.evlevio.bestpayplugin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevio.bestpayplugin.IntegralPayment;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.Util;

import java.math.BigDecimal;

public class IntegralPayView extends FrameLayout {
	private PopupWindow keyboardPopupWindow;
	private RandomKeyboardView keyboardView;
	private EditText mAccountPwdInput;
	private Context mContext;
	private TextView mAccountIntegral;
	private EditText mPwdInput;
	private Button mPwdGetButton;
	private TextView mTradeIntegral, mTradeIntegral2;
	private LinearLayout mIntegralNotEnoughLayout, mToastLayout;
	private LinearLayout mGetPwdLayout;
	private TextView mPayPhoneText;
	private Bundle paramsBundle;
	/**
	 * Counted down by the handler and reset to 60 once it runs out.
	 */
	private int secondsLeft = 60;
	private static final int MSG_BALANCE_SECONDS = 0;
	private CalBalanceSeconds mCalBalanceSeconds;

	public IntegralPayView(Context context) {
		super(context, null);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.integral_layout, this);
	}

	public IntegralPayView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.integral_layout, this);
	}

	/**
	 * 支付所需参数
	 * 
	 * @param params
	 */
	public void setParams(Bundle params) {
		// A fresh Bundle on each call, so keys in params that are not copied here never reach
		// IntegralPayment; several are renamed, e.g. ACCOUNTID becomes PHONENO.
		paramsBundle = new Bundle();
		paramsBundle.putString("MERCHANTID", params.getString("MERCHANTID"));
		paramsBundle.putString("MERCHANTPWD", params.getString("MERCHANTPWD"));
		paramsBundle.putString("ORDERSEQ", params.getString("ORDERSEQ"));
		paramsBundle.putString("ORDERREQTRANSEQ",
				params.getString("ORDERREQTRANSEQ"));
		paramsBundle.putString("ORDERTIME", params.getString("ORDERTIME"));
		paramsBundle.putString("MERCHANTNAME", params.getString("MERCHANTNAME"));
		paramsBundle.putString("PHONENO", params.getString("ACCOUNTID"));
		paramsBundle.putString("STRPROVINCEID",
				params.getString("PROVINCESID"));
		paramsBundle.putString("STRUSERTYPE", "11");
		paramsBundle.putString("CUSTOMER_ID", params.getString("CODEVALUE"));
		paramsBundle.putString("CUST_CITY_CODE",
				params.getString("ATTRIBUTION"));
		// JFNO is the integer that Util.getOrderAmt returns for ORDERAMOUNT.
		int integralAmount = Util.getOrderAmt(params.getString("ORDERAMOUNT"));
		paramsBundle.putString("JFNO", String.valueOf(integralAmount));
		paramsBundle.putString("PRODUCTNAME", params.getString("PRODUCTDESC"));
		paramsBundle.putString("REQTIME", params.getString("ORDERTIME"));
		paramsBundle.putString("USERIP", params.getString("USERIP"));
		paramsBundle.putString("KEY", params.getString("KEY"));
	}

	public void setTradeIntegral(float amount) {
		mTradeIntegral.setText(new StringBuilder(String.valueOf(amount))
				.toString());
		// 积分单位为百分
		BigDecimal decimal = new BigDecimal(String.valueOf(amount));
		BigDecimal integral = new BigDecimal("100");
		// The decimal is built from the float's printed form, so the product is exact decimal
		// arithmetic: 12.5 gives 1250 and 0.1 gives 10. intValue drops any remaining fraction, so
		// 0.125 gives 12.
		decimal = decimal.multiply(integral);
		mTradeIntegral2.setText(new StringBuilder(String.valueOf(decimal.intValue())).toString());
	}

	public void removeAllMessage() {
		// A null token removes every pending message and callback, queued countdown ticks
		// included.
		handler.removeCallbacksAndMessages(null);
	}

	public void setAccountIntegral(String amount) {
		mAccountIntegral.setText(amount);
		// The not-enough layout shows only when the balance parses below the trade points, so
		// setTradeIntegral must run first for a real comparison.
		showBalanceVisible(isBalanceAlert() ? View.VISIBLE : View.GONE);
	}

	public boolean isBalanceAlert() {
		// Any parse failure, such as empty text, is logged and treated as no alert.
		try {
			long balance = Long
					.parseLong(mAccountIntegral.getText().toString());
			long need = Long.parseLong(mTradeIntegral2.getText().toString());
			if (balance < need) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public PopupWindow getPopWindow() {
		return keyboardPopupWindow;
	}

	public boolean isPwdEmpty() {
		return TextUtils.isEmpty(mAccountPwdInput.getText().toString());
	}

	public void clearPwdView() {
		mAccountPwdInput.setText("");
	}

	public void init() {
		mPayPhoneText = (TextView) findViewById(R.id.integral_phone);
		mPayPhoneText.setText(paramsBundle.getString("PHONENO"));
		mAccountPwdInput = (EditText) findViewById(R.id.account_pwd_input);
		// The popup keyboard writes into the password field; mContext must be an Activity for the
		// casts below.
		keyboardView = new RandomKeyboardView(mContext, mAccountPwdInput);
		keyboardPopupWindow = new PopupWindow(keyboardView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With a background set, setOutsideTouchable lets a touch outside the popup close it.
		keyboardPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		keyboardPopupWindow.setOutsideTouchable(true);
		keyboardView.setPop(keyboardPopupWindow);
		keyboardView.setEditText(mAccountPwdInput);
		keyboardView.setNextFocusView(((Activity) mContext)
				.findViewById(R.id.integral_begin_to_pay));
		// 隐藏系统键盘
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAccountPwdInput.getWindowToken(), 0);
		mAccountPwdInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取焦点
				mAccountPwdInput.requestFocus();
				// 隐藏系统键盘
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mAccountPwdInput.getWindowToken(),
						0);

				// Shows the keyboard only when it is not already up, reshuffling keys and
				// rebinding the field first.
				if (keyboardPopupWindow != null
						&& !keyboardPopupWindow.isShowing()) {

					// 更新随机键盘
					keyboardView.updateKeyBoard();
					keyboardView.setEditText(mAccountPwdInput);
					View main_frame = ((Activity) mContext)
							.findViewById(R.id.activity_integral_layout);
					keyboardPopupWindow.showAtLocation(main_frame, Gravity.BOTTOM, 0,
							0);
					keyboardPopupWindow.update();
				}
				// Consuming the touch keeps the EditText from handling it itself.
				return true;
			}
		});
		
		mTradeIntegral = (TextView) findViewById(R.id.trade_integral_amount);
		mTradeIntegral2 = (TextView) findViewById(R.id.trade_integral_amount2);
		mAccountIntegral = (TextView) findViewById(R.id.account_integral_amount);
		mPwdInput = (EditText) findViewById(R.id.ingegral_pwd_input);
		mPwdGetButton = (Button) findViewById(R.id.get_integral_btn);
		mIntegralNotEnoughLayout = (LinearLayout) findViewById(R.id.integral_not_enough);
		mToastLayout = (LinearLayout) findViewById(R.id.integral_toast_layout);
		mGetPwdLayout = (LinearLayout) findViewById(R.id.get_pwd_layout);

		mPwdGetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stays disabled until the handler's countdown runs out.
				mPwdGetButton.setEnabled(false);
				final BestpayProgressDialog integralProgressDialog = new BestpayProgressDialog(
						mContext, R.style.dialog);
				integralProgressDialog.setCanceledOnTouchOutside(false);
				// The SMS request runs off the UI thread; onPostExecute runs back on it and starts
				// the countdown whatever sendMobiCode returned.
				AsyncTask<String, Integer, String> queryInfoTask = new AsyncTask<String, Integer, String>() {
					@Override
					protected String doInBackground(String... params) {
						// 获取短信验证码
						String x = IntegralPayment.sendMobiCode(paramsBundle,
								mContext);
						return x;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						// 取消旋转
						integralProgressDialog.stopRotate();
						integralProgressDialog.cancel();
						integralProgressDialog.dismiss();
						// 开始倒计时
						mCalBalanceSeconds = new CalBalanceSeconds();
						new Thread(mCalBalanceSeconds).start();
					}
				};
				integralProgressDialog.show();
				integralProgressDialog.setContentText(R.string.sending);
				queryInfoTask.execute();

			}
		});
	}

	/**
	 * Posts one tick to the handler every second until the handler clears mContinue.
	 */
	private class CalBalanceSeconds implements Runnable {
		private boolean mContinue = true;

		private void setState(boolean mContinue) {
			this.mContinue = mContinue;
		}
		@Override
		public void run() {
			while (mContinue) {
				try {
					handler.sendEmptyMessage(MSG_BALANCE_SECONDS);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_BALANCE_SECONDS:
				// Trace: ticks show 60 down to 0; the tick that shows 0 leaves secondsLeft at -1,
				// stops the worker and posts one more message, whose else branch re-enables the
				// button, restores 60 and resets the label.
				if (secondsLeft >= 0) {
					mPwdGetButton.setText(new StringBuilder().append(
							secondsLeft).append("秒").toString());
					if ((secondsLeft--) == 0) {
						mCalBalanceSeconds.setState(false);
						handler.sendEmptyMessage(MSG_BALANCE_SECONDS);
					}
				} else {
					mPwdGetButton.setEnabled(true);
					secondsLeft = 60;
					mPwdGetButton.setText(R.string.get_pwd);
				}
				break;
			}
		};
	};

	public void showBalanceVisible(int visible) {
		mIntegralNotEnoughLayout.setVisibility(visible);
		// A shown alert hides the password field and toast area; a hidden alert shows them.
		mAccountPwdInput.setVisibility(visible == View.VISIBLE ? View.GONE
				: View.VISIBLE);
		mToastLayout.setVisibility(visible == View.VISIBLE ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * Returns null without a request when the code field is empty; otherwise the trimmed code is
	 * checked, so text of only spaces is sent as an empty string.
	 */
	public String checkMobiCode() {
		// 验证短信验证码
		return !TextUtils.isEmpty(mPwdInput.getText().toString()) ? IntegralPayment
				.checkMobiCode(paramsBundle, mPwdInput.getText().toString()
						.trim(), mContext) : null;
	}

	/**
	 * Same pattern for the points password: null when empty, else the trimmed text is checked.
	 */
	public Bundle checkInputPwd() {
		// 验证输入的积分支付密码
		return !TextUtils.isEmpty(mAccountPwdInput.getText().toString()) ? IntegralPayment
				.checkAccountPwd(paramsBundle, mAccountPwdInput.getText()
						.toString().trim(), mContext) : null;
	}

	/**
	 * Writes the province id, the user type and CLR_AMT, which is the points text from
	 * setTradeIntegral (e.g. "1250"), into the shared Bundle, so these values stay for later
	 * calls.
	 */
	public Bundle pay(String provinceId) {
		paramsBundle.putString("STRPROVINCEID", provinceId);
		paramsBundle.putString("CLR_AMT", mTradeIntegral2.getText().toString());
		// Province ids 01, 02 and 20 get user type 15; every other id, null included, gets 11.
		if ("01".equals(provinceId) || "02".equals(provinceId)
				|| "20".equals(provinceId)) {
			paramsBundle.putString("STRUSERTYPE", "15");
		} else {
			paramsBundle.putString("STRUSERTYPE", "11");
		}
		return IntegralPayment.payWithIntegral(paramsBundle, mContext);
	}
}
