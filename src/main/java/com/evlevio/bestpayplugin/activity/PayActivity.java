/*
 * Runs the payment screen for an order. It pays by bank card (payType 1), by balance (2) or by
 * points (3), reading the order, account and chosen method from the launching intent's extras.
 * initViews fills the order header and calls refreshPayInfo, which reads PAYTYPE and shows or
 * hides the SMS row, the balance row and the hints to match. onConfirmClick and onGetCodeClick
 * branch on the same payType, build request maps from extras with PayParamBuilder2 and send them
 * through BestpayApiClients, using callback objects held in fields. The extras Bundle is shared
 * state: the password and the card SMS code are written into it before the request maps are built
 * from it.
 */
package com.evlevio.bestpayplugin.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.BestpayClientApplication;
import com.evlevio.bestpayplugin.PaymentActivity;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.BestpayResult;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.IntegraCheckCodeResult;
import com.evlevio.bestpayplugin.model.IntegraGetCodeResult;
import com.evlevio.bestpayplugin.model.IntegraPayResult;
import com.evlevio.bestpayplugin.model.PayVerifyCodeBean;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.util.ActivityUtils;
import com.evlevio.bestpayplugin.widget.MessageDialog;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.common.homewatch.Logger;
import com.evlevio.common.image.InputUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@SuppressWarnings("deprecation")
@EActivity(R.layout.activity_pay)
public class PayActivity extends Progress_Alert_Dialog_Activity {

	public static String TAG = "PayActivity";
	/**
	 * Request code for the more-payment screen. onActivityResult reloads the pay info only when
	 * this code comes back with MorePaymentProcedure.maxSteps as the result.
	 */
	public static int REQUEST_MORE_PAYMENT = 111;

	@ViewById
	ImageView backButton;
	@ViewById(R.id.title_text)
	TextView titleText;
	@ViewById
	YZFPasswordEditext passwordInput;
	@ViewById
	Button confirmButton;
	@ViewById
	TextView merchantNameView;

	@ViewById
	TextView infoView;

	@ViewById
	TextView orderSeqView;

	@ViewById
	TextView orderAmountView;

	@ViewById
	TextView payMethodNameView;
	@ViewById
	TextView balanceDetailView;
	@ViewById
	RelativeLayout submitLayout;
	@ViewById(R.id.sms_hint_text)
	TextView integralHintView;

	@ViewById(R.id.sms_layout)
	LinearLayout smsLayout;

	@ViewById
	EditText smsCodeInput;
	@ViewById(R.id.getcode)
	Button getCodeButton;

	@ViewById(R.id.codeTimer)
	TextView codeTimerText;
	@ViewById(R.id.bank_icon)
	ImageView bankLogo;
	@ViewById(R.id.bottomnote_text)
	TextView bottomNoteText;
	@ViewById(R.id.detail_layout)
	LinearLayout detailLayout;
	@ViewById(R.id.balance_layout)
	LinearLayout balanceLayout; // 支付方式Pad（余额/银行卡尾号）区域

	// activity只用做三种支付：快捷，余额，积分
	private int payType = -1;
	BestpayClientApplication app;
	Handler handler;
	private AccountInfo accountInfo;
	String smsCode;
	Bundle extras;
	/**
	 * Kept so that onRequestFailed can cancel the countdown that is running.
	 */
	CountdownRunnable2 countdownTask;
	Thread countdownThread;
	/**
	 * One shared client instance; every request in this screen goes through it.
	 */
	BestpayApiClients client = BestpayApiClients.getInstance();
	BindCard bindCard;

	final int defaultValue = 1;
	int state = 0;
	/**
	 * Holds the account ID for balance and points payments, and the card's last four digits for
	 * card payments.
	 */
	String cardTail = null;

	/**
	 * Each callback is built once with this activity and reused for every request of its kind.
	 */
	private TextWatcher smsTextWatcher = new PayInputWatcher(this);
	private Callback<PayVerifyCodeBean> payVerifyCodeCallback = new VerifyCodeCallback(this);
	private Callback<YZFResponse<PhoneVerifyCodeResult>> phoneVerifyCallback = new PhoneVerifyCodeCallback(this);
	private Callback<IntegraGetCodeResult> integraGetCodeCallback = new IntegraGetCodeCallback(this);
	private Callback<IntegraCheckCodeResult> integraCheckCodeCallback = new IntegraCheckCodeCallback(this);
	Callback<IntegraPayResult> integraPayCallback = new IntegraPayCallback(this);
	private Callback<String> validateCallback = new PayStringResultCallback(this);
	private Callback<BestpayResult> bestpayResultCallback = new BestpayResultCallback(this);
	Callback<String> quickPayCallback = new PipeResultCallback(this);

	/**
	 * Started by requestPayVerifyCode, separately from the thread-based countdown in
	 * startCountdown.
	 */
	CountDownTimer countDownTimer = new VerifyCodeCountDownTimer(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before the layout is applied, because initViews reads extras as soon as the
		// views are bound.
		extras = getIntent().getExtras();
		PayChoiceStore.setActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press only clears a typed password and a second one leaves the
			// screen. Only the back key is consumed here; other keys get the default handling.
			if (passwordInput.hasText()) {
				passwordInput.reset();
			} else {
				onBackClick();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@AfterViews
	public final void initViews() {
		// Color.parseColor throws IllegalArgumentException for a malformed color string.
		passwordInput.setHighlightColor(Color.parseColor("#A7A7A7"));
		app = (BestpayClientApplication) getApplication();
		passwordInput.setButtons(new Button[] { confirmButton });
		passwordInput.setupWatchers();
		String merchantName = extras.getString("MERCHANTNAME");
		merchantNameView.setText(merchantName);

		// 本地商家
		ActivityUtils.showMerchantDetail(extras, detailLayout, infoView);

		// 订单流水号
		String orderSeq = extras.getString("ORDERSEQ");
		orderSeqView.setText(orderSeq);

		// 订单金额
		String orderAmount = extras.getString("ORDERAMOUNT");
		orderAmountView.setText(orderAmount);

		// The flag travels inside extras to any screen started from here, such as the more-payment
		// screen.
		extras.putBoolean("NEEDFINISH", true);

		handler = new PayCountdownHandler(this);
		refreshPayInfo();
		// backButton is the back_image view, so this replaces the click listener that was bound
		// just before initViews ran.
		backButton.setOnClickListener((new PayActivityClickListener(this)));

	}

	/**
	 * The message dialog is shared, so clearButtons runs first to drop buttons left from an
	 * earlier message before the single cancel button is added.
	 */
	private void showMessage(String message) {
		getMessageDialog().clearButtons();
		getMessageDialog().setTitleRes(R.string.app_name);
		getMessageDialog().setMessageText(message);
		getMessageDialog().addCancelButton(null);
		getMessageDialog().show();
	}

	@Override
	public final void showMessageDialog(MessageDialog messageDialog) {
		// Every dialog shown through this method gets its message replaced by the
		// netReq_pay_logining text after the parent shows it.
		super.showMessageDialog(messageDialog);
		messageDialog.setMessageRes(R.string.netReq_pay_logining);
	}

	@UiThread(delay = 500)
	void hideKeyboardIfShown() {
		if (passwordInput.hasFocus() && passwordInput.hasText()) {
			passwordInput.reset();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideKeyboardIfShown();
	}

	@Click
	public final void onConfirmClick() {
		String password = passwordInput.getText().toString();
		smsCode = smsCodeInput.getText().toString();

		// Points payments (3) need no password, so an empty password is rejected only for card and
		// balance payments.
		if (payType != 3
				&& TextUtils.isEmpty(password)) {
			showAlertMessage("密码不能为空");
			return;
		}

		// The password goes into extras because the PayParamBuilder2 methods read it from there.
		extras.putString("ACCOUNTPWD", password);
		// The progress dialog is shown before branching, for any payType that passes the password
		// check.
		getProgressDialog().showAlertResId(R.string.netReq_pay_logining);

		if (payType == 2) {
			showLoadingDialog();
			Map<String, String> params = PayParamBuilder2
					.buildBalancePayParams(extras);
			client.getBasetPayResultClient().getBestpayResult(params,
					bestpayResultCallback);
		} else if (payType == 1) {
			// A card whose paySmsFlag is not "Y" skips the code check and goes straight to
			// validation.
			if (!isSmsRequired(bindCard)) {
				showLoadingDialog();
				smsLayout.setVisibility(View.GONE);
				requestValidate();// 确认支付
				return;
			}
			if (smsCode.length() == 0) {
				showAlertMessage("验证码不能为空！");
				return;
			} else if (smsCode.length() < 6) {
				showAlertMessage("验证码输入不正确");
				return;
			} else {
				showLoadingDialog();
				smsLayout.setVisibility(View.VISIBLE);
				// The code is stored in extras under VERIFY_CODE_KEY so that the validation
				// parameters can include it.
				extras.putString(BundleKeys.VERIFY_CODE_KEY, smsCode);
				requestValidate();// 确认支付
			}
		} else if (payType == 3) {
			String code = smsCodeInput.getText().toString();
			if (TextUtils.isEmpty(code)) {
				showMessage("请输入验证码");
			} else {
				showLoadingDialog();
				Map<String, String> params = PayParamBuilder2
						.buildUserQueryParams(extras, code);
				Logger.info(TAG, "积分验证码检验入参：" + params.toString());
				client.getCheckIntegralCodeClient().checkCode(params,
						integraCheckCodeCallback);
			}
		}
	}

	@Click
	public final void onMorePaymentClick() {
		// The current extras are handed over, and a result of maxSteps returns a replacement
		// Bundle.
		Intent intent = new Intent(this, MorePaymentProcedure_.class);
		intent.putExtras(extras);
		startActivityForResult(intent, REQUEST_MORE_PAYMENT);
	}

	@Click(R.id.back_image)
	public final void onBackClick() {
		// getCallingActivity is set only when this screen was started for a result. Callers that
		// are the login screen or PaymentActivity go through closePayment; any other caller just
		// finishes this screen.
		ComponentName callingName = getCallingActivity();
		ComponentName loginName = new ComponentName(this,
				_LoginActivity_.class);
		ComponentName balanceQueryName = new ComponentName(this,
				PaymentActivity.class);
		if (callingName.equals(loginName) || callingName.equals(balanceQueryName))
			ActivityUtils.closePayment(this);
		else
			finish();
	}

	@Click(R.id.getcode)
	public final void onGetCodeClick() {
		if (payType == 3) {
			// For points, the countdown starts before the code request is sent.
			startCountdown();
			Map<String, String> params = PayParamBuilder2
					.buildUserInfoParams(extras);
			Logger.info(TAG, "发送积分验证码入参：" + params.toString());
			client.getIntegralCodeClient().getCode(params, integraGetCodeCallback);
		} else if (payType == 1) {
			String cardNo = bindCard.getCardNo();
			String cardValidate = bindCard.getValidate();
			String cardCertNo = bindCard.getCertNo();
			String cardCertType = "01";
			String realName = bindCard.getRealName();
			// The card fields are joined as a query string with cvv2 always empty, then encrypted
			// with ThreeDes using the KEY extra.
			String cardMessage = "cardNo=" + cardNo + "&cvv2=" + "" + "&validate="
					+ cardValidate + "&certNo=" + cardCertNo + "&certType="
					+ cardCertType + "&userName=" + realName;
			try {
				String key = extras.getString("KEY");
				cardMessage = ThreeDes.desEncrypt(cardMessage, key);
			} catch (Exception e) {
				e.printStackTrace();
				// If encryption fails, the method returns before startCountdown, so the get-code
				// button stays enabled and no request is sent.
				return;
			}
			startCountdown();
			Map<String, String> params = PayParamBuilder2.buildVerifyCodeParams(
					extras, bindCard.getBankCode(), extras.getString("ACCOUNTID"),
					"01", cardMessage);
			Logger.info(TAG, "使用快捷支付发送短信验证码入参：" + params.toString());
			client.getGetCodeClient().getCode(params, phoneVerifyCallback);
		}
	}

	void refreshPayInfo() {

		// PAYTYPE is read again on each call, so a replacement extras from the more-payment screen
		// switches the payment method.
		payType = extras.getInt("PAYTYPE");

		// 用户帐号
		final String accountId = extras.getString("ACCOUNTID");

		String payMethod = "";
		// 支付方式的额外信息
		SpannableString infoSpan = null;

		// 当切换支付方式时，清空密码框
		passwordInput.setText("");

		if (payType == 2)// 余额支付
		{
			smsLayout.setVisibility(View.GONE);
			balanceLayout.setVisibility(View.VISIBLE);
			passwordInput.setHint(R.string.payTypePwd);
			bankLogo.setImageResource(R.drawable.workentrance_recharge);
			payMethod = String.format("余额支付[%s]", accountId);
			accountInfo = (AccountInfo) extras
					.getSerializable("BALANCE");

			// Balances are divided by 100 before formatting; for example, 12345 becomes 123.45
			// before it is passed to formatAmount.
			String availableBalance = InputUtils
					.formatAmount((float) accountInfo.getAvailableBalance()
							/ 100f);
			String withdrawBalance = InputUtils.formatAmount(accountInfo
					.getWithdrawBalance() / 100d);
			// 含提现余额
			final String content = String.format(
					getString(R.string.includeWithDrawPayable),
					availableBalance, withdrawBalance);
			infoSpan = new SpannableString(content);
			int color = getResources().getColor(R.color.bestpay_theme_yellow);
			// The highlight spans are placed with indexOf, so each one covers the first place its
			// amount's text appears in content.
			infoSpan.setSpan(new ForegroundColorSpan(color),
					content.indexOf(availableBalance),
					content.indexOf(availableBalance) + availableBalance.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			infoSpan.setSpan(new ForegroundColorSpan(color),
					content.indexOf(withdrawBalance),
					content.indexOf(withdrawBalance) + withdrawBalance.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			cardTail = accountId;
		} else if (payType == 1)// 银行卡支付
		{
			passwordInput.setHint(R.string.payTypePwd);
			balanceLayout.setVisibility(View.VISIBLE);
			bindCard = (BindCard) extras.getSerializable("BANCARD");
			bankLogo.setImageResource(app.getBankIconId(bindCard.getBankCode()));
			payMethod = bindCard.getBankName();

			String cardNum = bindCard.getCardNo();
			// Takes the last four characters of the card number; a number shorter than four
			// characters makes substring throw.
			String ldrange = cardNum.substring(cardNum.length() - 4,
					cardNum.length());
			String temp = "";
			// Card type "01" gets the savings-card label; every other value gets the credit-card
			// label.
			if (bindCard.getCardType().equals("01")) {
				temp = String.format("尾号%s%s", ldrange, "   储蓄卡");
			} else {
				temp = String.format("尾号%s%s", ldrange, "   信用卡");
			}
			infoSpan = new SpannableString(temp);
			// 截取尾号
			cardTail = bindCard.getLastFourCardNo();

			// 是否需要短信验证
			if (isSmsRequired(bindCard)) {
				getCodeButton.setVisibility(View.VISIBLE);
				smsLayout.setVisibility(View.VISIBLE);
			} else {
				getCodeButton.setVisibility(View.GONE);
				smsLayout.setVisibility(View.GONE);
			}
		} else if (payType == 3) {
			smsCodeInput.addTextChangedListener(smsTextWatcher);
			smsLayout.setVisibility(View.VISIBLE);
			getCodeButton.setVisibility(View.VISIBLE);
			balanceLayout.setVisibility(View.GONE);
			bankLogo.setImageResource(R.drawable.workentrance_integral2);
			payMethod = getString(R.string.integral_pay_market);
			int color = getResources().getColor(R.color.bestpay_theme_yellow);
			double integral = extras.getDouble("INTEGRAL");
			String content = "手机号[" + accountId + "]" +
								InputUtils.formatAmount(integral) + "分";
			infoSpan = new SpannableString(content);

			infoSpan.setSpan(new ForegroundColorSpan(color),
					content.indexOf(integral + ""),
					content.indexOf(integral + "") + (integral + "").length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			integralHintView.setVisibility(View.VISIBLE);
			// ORDERAMOUNT must be a numeric string; otherwise parseDouble throws
			// NumberFormatException.
			double money = Double.parseDouble(extras
					.getString("ORDERAMOUNT"));
			// Points are the order amount times 100, rounded to the nearest integer, e.g. "5.00" gives
			// 500.
			int i = (int) Math.round(money * 100);
			String tips = String.format("(使用%s积分)", i);
			SpannableString hintText = new SpannableString(tips);
			// Highlights the point count inside the hint; for 500 points that is the "500" in the
			// tip text.
			hintText.setSpan(new ForegroundColorSpan(color),
					tips.indexOf(i + ""),
					tips.indexOf(i + "") + (i + "").length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			integralHintView.setText(hintText);
			cardTail = accountId;
		} else {
			// Any other payType closes the screen, but the detail and method views below are still
			// set, with a null span and an empty method name.
			smsLayout.setVisibility(View.GONE);
			balanceLayout.setVisibility(View.VISIBLE);
			finish();
		}
		// 支付详情
		balanceDetailView.setText(infoSpan);
		// 支付方式
		payMethodNameView.setText(payMethod);
	}

	/**
	 * Returns true only when the flag is exactly "Y". A null card, a null flag, "N" or any other
	 * value gives false.
	 */
	private static boolean isSmsRequired(BindCard bindCard) {
		if (bindCard != null) {
			String flag = bindCard.getPaySmsFlag();
			Logger.info(TAG, "是否需要短信验证码：" + flag);
			if ("N".equals(flag)) {
				return false;
			} else if ("Y".equals(flag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the account validation query built from extras; validateCallback handles the reply.
	 */
	private void requestValidate() {
		Map<String, String> params = PayParamBuilder2.buildQueryAccountParams(extras);
		client.getValidateClient().getValidate(params, validateCallback);
	}

	private void requestPayVerifyCode() {
		// The timer starts before the request is sent, so it runs even if the request fails.
		countDownTimer.start();
		HashMap<String, String> params = PayParamBuilder2.buildPayVerifyCodeParams(extras);
		Logger.info(TAG, "邮储银行下发短信验证码：" + params.toString());
		client.getPayVerifyCodeClient().payVerifyCode(params, payVerifyCodeCallback);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new PayCountdownHandler(this);
	}

	private void startCountdown() {
		// Each call starts a new CountdownRunnable2 on its own thread and replaces countdownTask,
		// so onRequestFailed cancels only the latest one.
		getCodeButton.setEnabled(false);
		countdownTask = new CountdownRunnable2(this);
		countdownThread = new Thread(countdownTask);
		countdownThread.start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 刷新支付界面
		if ((requestCode == 259 && resultCode != RESULT_OK)
				|| resultCode == RESULT_CANCELED) {

		} else if (requestCode == REQUEST_MORE_PAYMENT
				&& resultCode == MorePaymentProcedure.maxSteps) {
			// Assumes data is non-null whenever the more-payment screen returns maxSteps.
			extras = data.getExtras();
			refreshPayInfo();
		} else {
			setResult(resultCode);
			finish();
		}
	}

	void quickPay2() {
		// Does nothing without a bound card. payOrderId is sent as it stands and is null until
		// something assigns it.
		if (bindCard != null) {
			showLoadingDialog();
			Map<String, String> params = PayParamBuilder2.buildQuickPayParams(
					bindCard, extras, payOrderId, "01");
			Logger.info(TAG, "快捷支付入参：" + params.toString());
			client.getQuickPayClient().quickPay(params, quickPayCallback);
		}
	}

	String payOrderId;

	void onRequestFailed() {
		// Stops the thread-based countdown only if one was started.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	private void checkIntegralCode() {
		// Performs the same empty check and code-check request as the points branch of
		// onConfirmClick.
		String code = smsCodeInput.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showMessage("请输入验证码");
		} else {
			showLoadingDialog();
			Map<String, String> params = PayParamBuilder2.buildUserQueryParams(
					extras, code);
			Logger.info(TAG, "积分验证码检验入参：" + params.toString());
			client.getCheckIntegralCodeClient()
					.checkCode(params, integraCheckCodeCallback);
		}
	}
}
