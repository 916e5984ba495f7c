/*
 * Lets the user pay an order with a prepaid card: it validates the card number and password,
 * queries the card balance, shows balance against order amount, and then submits the payment.
 * Input flows from the pay button through checkCardPwd to RechargePayment, and every network reply
 * comes back through mHandler. A balance reply opens showPayDialog, which may start
 * ExecuteRunnable. That worker posts one tick per second, and mHandler counts the ticks down on
 * the dialog button, paying automatically at the end unless the user taps first. The payment reply
 * is checked by recomputing an MD5 digest over its fields plus the merchant key, and the outcome
 * is returned with setResult before the activity finishes.
 */
package com.evlevio.bestpayplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpayplugin.ui.AlertDialog;
import com.evlevio.bestpayplugin.ui.BestpayProgressDialog;

@SuppressLint("HandlerLeak")
public class FlyingRechargeActivity extends Activity implements View.OnClickListener{
	private EditText mCardText;
	private EditText mCardPwd;
	private Button mPayBtn;
	private Button mBackBtn;
	private TextView mOrderAmt;
	private TextView mOrderText;
	private TextView mProductName;
	
	private Bundle mParamBundle;
	private BestpayProgressDialog mProgressDialog;
	private AlertDialog mDialog;
	private ExecuteRunnable mRunnable;
	
	/**
	 * mOrderAmount comes from the ORDERAMOUNT extra, and mBalance comes from the balance reply;
	 * balanceAlert compares the two.
	 */
	private float mOrderAmount;
	private float mBalance;
	//extra second
	private static final int EXTRA_TIME = 5;
	/**
	 * Counts countdown ticks already shown. Only mHandler increments it, on the main thread, while
	 * ExecuteRunnable reads it to decide whether to keep ticking.
	 */
	private int mCount = 0;
	/**
	 * Message code for countdown ticks, kept distinct from code 0, which carries network replies.
	 */
	private static final int EXTRA_TIME_FLAG = 2;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_recharge);
        initView();
        initData();
    }
    
    /**
     * Only valid input starts the query; the progress shown here is dismissed by mHandler when any
     * message arrives.
     */
    private void checkCardPwd(){
		String cardId = mCardText.getText().toString();
		String cardPwd = mCardPwd.getText().toString();
		if (verifyBestpayCardInput(cardId, cardPwd)) {
			showProgress();
			RechargePayment.chekcPwd(cardId, cardPwd, mHandler,this);
		}
	}
    
    private void showProgress() {
		// Each call replaces the field with a new dialog, so dismissProgress can only close the
		// most recent one.
		mProgressDialog = new BestpayProgressDialog(FlyingRechargeActivity.this, R.style.dialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		mProgressDialog.setContentText(R.string.paying);
	}

	private void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.stopRotate();
			mProgressDialog.cancel();
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Equal amounts pass: with an order of 50.0 and a balance of 50.0 this returns false and
	 * payment is offered.
	 */
	private boolean balanceAlert(){
		if(mOrderAmount > mBalance){
			return true;
		}
		return false;
	}
	
	/**
	 * Has two modes. If the balance is short, the title is overridden and the only button closes
	 * the activity. Otherwise the countdown thread starts and the button pays immediately.
	 */
	private void showPayDialog(String title, Spanned content){
		mDialog = new AlertDialog(this);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		if(balanceAlert()){//balance is not enough
			 title = getString(R.string.balance_not_enough_str);
				mDialog.setNegativeButton(getResources().getString(R.string.other_pay_str), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						finish();
					}
				});
				mDialog.setButtonStyle();
		}else{
			mRunnable = new ExecuteRunnable();
			new Thread(mRunnable).start();
			// The label is formatted with the full EXTRA_TIME, and each tick rewrites it with the
			// seconds remaining.
			mDialog.setNegativeButton(getResources().getString(R.string.pay_alert_str, EXTRA_TIME), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting the stop flag before paying makes tick messages still queued return
					// early in mHandler, so the countdown does not call pay a second time.
					if(null != mRunnable){
						mRunnable.setRun(true);
					}
					mDialog.dismiss();
					pay();
				}
			});
		}
		mDialog.setTitle(title);
		mDialog.setMsgWithoutColor(content);
	}
	
	/**
	 * Validates the input again, then writes the card fields into the intent's extras bundle, so
	 * the payment request carries the order extras together with the card number and password.
	 * Exceptions from the request are only printed.
	 */
	private void pay(){
		showProgress();
		String cardId = mCardText.getText().toString();
		String cardPwd = mCardPwd.getText().toString();
		if (verifyBestpayCardInput(cardId, cardPwd)) {
			mParamBundle.putString("CARDNO", cardId);
			mParamBundle.putString("CARDPWD", cardPwd);
			try {
				RechargePayment.pay(mParamBundle, mHandler,this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the text between the first opening tag and the first closing tag; for example,
	 * "<A>5</A>" with "A" gives "5". If a tag is absent, indexOf yields -1 and the bounds are
	 * wrong, which may throw StringIndexOutOfBoundsException.
	 */
	private String getStringValue(String oStr, String itemName){
		String endStr = "</" + itemName + ">";
		String startStr = "<" + itemName + ">";
		return oStr.substring(oStr.indexOf(startStr) + startStr.length(), oStr.indexOf(endStr));
	}
    
    /**
     * ORDERAMOUNT must be present and numeric, otherwise parseFloat throws from onCreate. Setting
     * flag to 1 hides the merchant and order rows and sets the pay layout height to 60 raw pixels.
     */
    private void initData() {
		mParamBundle = getIntent().getExtras();
		mOrderAmount = Float.parseFloat(mParamBundle.getString("ORDERAMOUNT"));
		mOrderAmt.setText(mParamBundle.getString("ORDERAMOUNT"));
		if (1 == getIntent().getIntExtra("flag", -1)) {
			findViewById(R.id.merchant_layout).setVisibility(View.GONE);
			findViewById(R.id.order_layout).setVisibility(View.GONE);
			ViewGroup viewGroup = (ViewGroup)findViewById(R.id.pay_layout);
			ViewGroup.LayoutParams mLayoutparams = viewGroup.getLayoutParams();
			mLayoutparams.height = 60;
			viewGroup.setLayoutParams(mLayoutparams);
		}else{
			findViewById(R.id.merchant_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
			mOrderText.setText(mParamBundle.getString("ORDERSEQ"));
			mProductName.setText(mParamBundle.getString("MERCHANTNAME"));
		}
	}
    
    /**
     * Must run before initData, because initData writes into these views.
     */
    private void initView() {
    	mPayBtn = (Button) findViewById(R.id.begin_to_pay);
    	mPayBtn.setOnClickListener(this);
    	
		mBackBtn = (Button) findViewById(R.id.top_bar_cancel_webbank_pay);
		mBackBtn.setText(R.string.back);
		mBackBtn.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
		
		mCardText = (EditText) findViewById(R.id.card_id);
		mCardPwd = (EditText) findViewById(R.id.card_pwd);
		mOrderAmt = (TextView) findViewById(R.id.product_price_text);
		mProductName = (TextView) findViewById(R.id.product_name_text);
		mOrderText = (TextView) findViewById(R.id.order_id_text);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.begin_to_pay:
			checkCardPwd();
			break;
		case R.id.top_bar_cancel_webbank_pay:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Accepts only a non-empty number starting with 8211, 8899 or 1600 with length 12 or 16, plus
	 * a non-empty password. For example, "8211" followed by eight characters passes, while
	 * "82111234" is rejected. Only the first failing check shows a toast, and the characters
	 * themselves are not checked for digits.
	 */
	private boolean verifyBestpayCardInput(String cardNo, String cardPwd) {
		if (TextUtils.isEmpty(cardNo)) {
			Toast.makeText(this, getResources().getString(R.string.card_code_null), Toast.LENGTH_SHORT).show();
		} else if ((!cardNo.startsWith("8211") && !cardNo.startsWith("8899") && !cardNo.startsWith("1600"))
				|| !((cardNo.length() == 12) || (cardNo.length() == 16))) {
			Toast.makeText(this, getResources().getString(R.string.card_not_correct), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cardPwd)) {
			Toast.makeText(this, getResources().getString(R.string.card_pwd_null), Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

    /**
     * Created on the activity's thread, so messages run on the UI thread. Every message, countdown
     * ticks included, first dismisses any progress dialog.
     */
    private final Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgress();
			switch(msg.what){
			// Once the user has tapped, ticks are ignored. A tick that arrives with mCount already
			// at EXTRA_TIME pays; earlier ticks increment the count and relabel the button, for
			// example the first tick changes the count from 0 to 1 and shows 4.
			case EXTRA_TIME_FLAG://Extra seconds if your balance is enough		
				if(null != mRunnable && mRunnable.mStop){//already paid by click
					return;
				}
				if(mCount == EXTRA_TIME){//pay after the countdown
					mDialog.dismiss();
					pay();
				}else{
					mCount ++;
					mDialog.setButtonText(getString(R.string.pay_alert_str, EXTRA_TIME-mCount));
				}
				return;
			// msg.obj is split on commas into the request URL and the response body; any comma
			// inside the body would cut it at response[1].
			case 0:
				String [] response = ((String) msg.obj).split("\\,");
				String resultContent ="";
				//check card balance
				if("https://webpaywg.bestpay.com.cn/denselyqry.do".equalsIgnoreCase(response[0])){
					//success
					String returnCode = getStringValue(response[1], "RETURNCODE");
					if("0".equals(returnCode)){
						// AVAILBALANCE is divided by 100, so 12345 becomes 123.45. The HTML shows
						// both the balance and the order amount in red.
						mBalance = Float.parseFloat(getStringValue(response[1], "AVAILBALANCE"))/100;
						resultContent = "<font color='black'>"+
						getString(R.string.fly_alet_content_1)+"</font>"+
						"<font color='red'>"+ mBalance+"</font>"+
						"<font color='black'>"+getString(R.string.fly_alet_content_2)+"</font><br><br>"+
						"<font color='black'>"+getString(R.string.fly_alet_content_3)+"</font>"+
						"<font color='red'>"+ mOrderAmount+"</font><font color='black'>"+getString(R.string.yuan)+"</font>";
						showPayDialog(getString(R.string.fly_alet_title), Html.fromHtml(resultContent));
					}else {
						Toast.makeText(FlyingRechargeActivity.this,
								getResources().getString(R.string.check_card_info_error), Toast.LENGTH_SHORT)
								.show();
					}
				}else if("https://webpaywg.bestpay.com.cn/mobilecardpay.mobile".equalsIgnoreCase(response[0])){//pay
					String returnCode = getStringValue(response[1], "RETURNCODE");
					if ("0".equals(returnCode)) {
						String sign = "";
						boolean signMatched = false;
						try {
							sign = getStringValue(response[1], "SIGN");
							// The digest input uses a fixed field order, with MERCHANTID and KEY
							// taken from the intent extras. A missing tag throws inside the try,
							// so it leads to the failure toast and RESULT_CANCELED.
							String val = String.format(
									"UPTRANSEQ=%s&TRANDATE=%s&COMMCODE=%s&ORDERID=%s&ORDERREQID=%s&BALANCE=%s&TRANSAMT=%s&RETURNCODE=%s&KEY=%s", 
									getStringValue(response[1], "UPTRANSEQ"),
									getStringValue(response[1], "TRANDATE"),
									mParamBundle.getString("MERCHANTID"),
									getStringValue(response[1], "ORDERID"),
									getStringValue(response[1], "ORDERREQID"),
									getStringValue(response[1], "BALANCE"),
									getStringValue(response[1], "TRANSAMT"),
									getStringValue(response[1], "RETURNCODE"),
									mParamBundle.getString("KEY"));
							// Compared with case-sensitive equals, so the reply's SIGN must match
							// CryptTool's output exactly.
							String localSign = CryptTool.md5Digest(val);
							if(!sign.equals(localSign)){
								Toast.makeText(FlyingRechargeActivity.this, "支付信息可能被篡改", Toast.LENGTH_SHORT).show();
							} else {
								signMatched = true;
							}
						} catch (Exception e) {
							Toast.makeText(FlyingRechargeActivity.this, "校验信息失败", Toast.LENGTH_SHORT).show();
						}
						// RESULT_OK requires both return code 0 and a matching signature; every
						// payment reply, whatever its result, finishes the activity.
						if (signMatched) {
							setResult(RESULT_OK, new Intent());
						} else {
							setResult(RESULT_CANCELED, new Intent());
						}
					} else {
						setResult(RESULT_CANCELED, new Intent());
					}
					finish();
				}
			}
		}
	};
	
	/**
	 * Background ticker for the pay countdown; mHandler also reads mStop to ignore late ticks.
	 */
	private class ExecuteRunnable implements Runnable{
		private boolean mStop = false;
		public void setRun(boolean stop){
			mStop = stop;
		}
		
		@Override
		public void run() {
			// Sleeps one second and then posts a tick, stopping once mCount reaches EXTRA_TIME or
			// mStop is set. An interrupted sleep is logged and the tick is still posted.
			while((mCount < EXTRA_TIME) && (!mStop)){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(EXTRA_TIME_FLAG);
			}
		}
	}
	
}
