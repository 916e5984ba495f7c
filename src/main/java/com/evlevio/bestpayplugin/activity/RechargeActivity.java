/*
 * Collects a recharge amount and card credentials, checks them, and starts one of three payment
 * flows picked by the RECHARGE_TYPE extra: "yiCardRecharge", "shortcutRecharge" or "wapPay".
 * onCreate reads the intent extras and prepares the loading and alert dialogs, and initViews then
 * lays out the screen for the chosen type, fetching limit tips for the shortcut and wap types. A
 * submit click runs validateInput and then proceedPayment, which sends a password check, a
 * validation request or an order request through BestpayApiClients to callback objects that were
 * built with this activity. The fields extras, orderSeq, bindCard, codeRequested and verifyCode
 * carry state between these steps. onActivityResult turns a returned pay_result into a
 * PaymentResultActivity_ launch and finishes once that screen returns.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.UnionInfo;
import com.evlevio.bestpayplugin.model.WingCardPayResult;
import com.evlevio.bestpayplugin.model.WingPwdResult;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.params.CardPayParamBuilder;
import com.evlevio.bestpayplugin.widget.AlertDialogView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.bestpayplugin.CryptTool;
import com.evlevio.common.util.ViewUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EActivity(R.layout.recharge)
public class RechargeActivity extends Progress_Alert_Dialog_Activity implements
		PopupWindow.OnDismissListener {

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Cap used only for the shortcut tab inside the yiCardRecharge flow; validateInput copies it
	 * into singleLimit before checkAmount runs.
	 */
	private static final int MAX_AMOUNT_LIMIT = 1000;
	/**
	 * selectedType holds one of these two values; initViews sets YI_CARD_TYPE and the tab click
	 * handlers switch between them.
	 */
	private static final int YI_CARD_TYPE = 11;
	private static final int SHORTCUT_TYPE = 12;
	@ViewById
	RelativeLayout contentLayout;
	@ViewById(R.id.card_type_layout) LinearLayout cardTypeLayout;
	@ViewById TextView titleText;
	@ViewById(R.id.amount_edit) EditText amountEdit;
	@ViewById EditText cardNumberEdit;
	@ViewById YZFPasswordEditext passwordEdit;
	@ViewById(R.id.subtitle_view) TextView subtitleView;
	@ViewById TextView limitTipsView;
	@ViewById TextView wapTipView;
	@ViewById EditText verifyCodeEdit;
	@ViewById TextView tipView;
	@ViewById Button rechargeButton;
	@ViewById LinearLayout postCodeLayout;
	@ViewById LinearLayout wapLayout;
	@ViewById View wapDivider;
	@ViewById TextView bankInfoText;
	@ViewById(R.id.yicard_tab) Button yiCardTab;
	@ViewById(R.id.shortcut_tab) Button shortcutTab;
	@ViewById(R.id.submit_button) Button submitButton;
	BindCard bindCard;
	double amountValue = 0;
	String rechargeType;
	
	/**
	 * Must be true before a quick pay for a bank whose code contains "POST" can go ahead in
	 * submitRecharge.
	 */
	boolean codeRequested = false;
	/**
	 * Filled by proceedPayment only for the non-yiCard types; for example, "12.5" becomes "1250".
	 */
	String amountInFen = "";
	
	Bundle extras;
	String phoneFlag;
	String phoneNum;
	int selectedType;
	
	/**
	 * Both come from the map built in submitWapOrder; submitRecharge and onActivityResult read
	 * orderSeq later, so the order request has to come first.
	 */
	String orderSeq;
	String orderTime;
	/**
	 * Parsed through BigDecimal into singleLimit for every type except yiCardRecharge.
	 */
	String defaultLimit = "1000";
	String verifyCode;
	private String subtitleFormat;
	final DecimalFormat amountFormat = new DecimalFormat("#0.00");
	final DecimalFormat integerFormat = new DecimalFormat("#0");
	/**
	 * Overwritten in validateInput just before each checkAmount call, so it always matches the
	 * branch being checked.
	 */
	private double singleLimit;
	private String limitTips;
	private Boolean enabledFlag = false;
	/**
	 * Holds the loading dialog from getLoadingDialog, set up in onCreate.
	 */
	private LoadingDialog titleBar;
	/**
	 * Holds the alert view from getAlertDialogView; showError resets and refills it for each
	 * message.
	 */
	private AlertDialogView actionBar;
	/**
	 * If encryption throws, this keeps its earlier value (null the first time), and the code
	 * request is still sent with it.
	 */
	private String encryptedParams;
	private final int maxCount = 99;
	BestpayApiClients apiClient = BestpayApiClients.getInstance();

	//////////////////////////////////// 卡格式与金额验证 /////////////////////////////////////////////
	private Boolean checkAmount(Double amount) {
		// Zero and negative amounts fail, and an amount equal to the limit passes: with
		// singleLimit 1000, 1000 passes and 1000.01 shows the limit message formatted as
		// "1000.00".
		if (amount <= 0) {
			showError("充值金额不能为0元");
			return false;
		} else if (amount > singleLimit) {
			showError(String.format("单笔金额最高为 %s元", amountFormat.format(singleLimit)));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false after showing the first error it finds, and true only when every check in the
	 * branch for rechargeType passes. Most branches end in checkAmount, and each of them sets
	 * singleLimit first.
	 */
	private boolean validateInput() {

		if ("yiCardRecharge".equals(rechargeType)) {
			// The amount is checked only on the shortcut tab, because the yi-card tab hides the
			// amount field.
			if (SHORTCUT_TYPE == selectedType) {
				String amount = amountEdit.getText().toString();
				if (amount.equals("")) {
					showError("请输入金额");
					return false;
				} else if (!isValidAmountFormat(amount)) {
					showError("请输入正确的金额");
					return false;
				} else {
					singleLimit = MAX_AMOUNT_LIMIT;
					Boolean flag = checkAmount(Double.parseDouble(amount));
					if (!flag)
						return flag;
				}
			}

			if (cardNumberEdit.getText().toString().equals("")) {
				showError("请输入翼支付卡卡号");
				return false;
			} else {
				String cardNo = cardNumberEdit.getText().toString();
				// The card number needs one of the three prefixes and a length of 12 or 16:
				// "821112345678" passes, while "8211123" and a 14-character number fail. The
				// password must be non-empty except in wapPay.
				if ((cardNo.startsWith("8211") || cardNo.startsWith("8899") || cardNo
						.startsWith("1600") )&& (cardNo.length() == 12 || cardNo.length() == 16)) {
					// 以8211/8899/1600开头并且长度为12位或者16位的为卡号
					if (passwordEdit.getText().toString().equals("") && !(rechargeType.equals("wapPay"))) {
						showError("请输入密码");
						return false;
					}
				} else {
					showError(getResources().getString(R.string.card_format_error));
					return false;
				}
			}
		} else {
			String amount = amountEdit.getText().toString();
			if (amount.equals("")) {
				showError("请输入金额");
				return false;
			} else if (!isValidAmountFormat(amount)) {
				showError("请输入正确的金额");
				return false;
			} else {
				Double val = Double.parseDouble(amount);
				BigDecimal limits = new BigDecimal(defaultLimit);
				singleLimit = limits.doubleValue();
				// The password length is checked before the limit, so a bad password is reported
				// even when the amount is also too large; wapPay skips this check because its
				// password field is hidden.
				if (passwordEdit.getText().toString().length() != 6 && !(rechargeType.equals("wapPay"))) {
					showError("支付密码为6位数字");
					return false;
				} else {
					Boolean flag = checkAmount(val);
					if (!flag)
						return flag;
				}
			}
		}
		return true;
	}

	/**
	 * Limits the text after the first dot to two characters and rejects text that does not parse
	 * as a number. "12.3" and "12." pass, "12.345" and "." fail.
	 */
	private static Boolean isValidAmountFormat(String fee) {
		try {
			Double.parseDouble(fee);
		} catch (NumberFormatException e) {
			return false;
		}
		int pos = fee.indexOf(".");
		if (pos >= 0) {
			String decimal = fee.substring(pos);
			if (decimal.length() > 3) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Splits at the last '|'. Everything up to and including it is signed and compared, trimmed,
	 * with the rest. For "a|b|X", "a|b|" is signed and compared with "X". Any exception from
	 * CryptTool yields false.
	 */
	public static Boolean verifySign(String signStr) {
		// Both parts come from the same lastIndexOf; with no '|' in the input, verifyStr is empty
		// and textOfSign is the whole string. A null input throws before the try block.
		String verifyStr = signStr.substring(0, signStr.lastIndexOf("|") + 1);
		String textOfSign = signStr.substring(signStr.lastIndexOf("|") + 1);
		try {
			String verifyText = CryptTool.md5Digest(verifyStr);
			if (textOfSign.toString().trim().equals(verifyText.toString().trim())) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	//启动银联支付程序
	public static void startUnionPay(Activity activity, String xmlString) {

		// A result of -1 from startPay leads to the install prompt for the payment plugin; the
		// outcome comes back through onActivityResult.
		final int flag = com.unionpay.UPPayAssistEx.startPay(activity, null, null, xmlString, "00");
		if (flag == -1) {
			com.unionpay.UPPayAssistEx.installUPPayPlugin(activity);
		}
	}
	
	/**
	 * Shows the progress dialog first, then sends exactly one request chosen by rechargeType; the
	 * yiCard path leaves amountInFen unchanged.
	 */
	private void proceedPayment(){
		showProgressDialog();
		if (!"yiCardRecharge".equals(rechargeType)) {
			// 确保以分为单位提交
			String amount = amountEdit.getText().toString().equals("") ? "0" : amountEdit.getText().toString();
			// An empty field counts as "0". Validation allows at most two decimals, so HALF_UP
			// rounding never changes a validated value: "0.01" becomes "1" and "1000" becomes
			// "100000".
			amountInFen = new BigDecimal(amount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		}
		if ("yiCardRecharge".equals(rechargeType)) {
			// 支付密码验证
			Map<String, String> pwdParams = CardPayParamBuilder.buildCardInfoMap(
						cardNumberEdit.getText().toString(),
						passwordEdit.getText().toString());
			apiClient.getWingPaymentCardPwdVerifyClient().getPwdVerifyInfo(pwdParams, pwdVerifyCallback);

		} else if ("shortcutRecharge".equals(rechargeType)) {
			String pwd = passwordEdit.getText().toString();
			Map<String, String> params = com.evlevio.bestpayplugin.request.BankRequestParams.buildValidateParams(phoneNum, pwd);
			apiClient.getValidateClient().getValidate(params, validateCallback);
		}else if ("wapPay".equals(rechargeType)) {
			submitWapOrder(amountInFen);
		}
	}
	
	/**
	 * These callbacks are built during field initialization, before onCreate, and each one keeps a
	 * reference to this activity.
	 */
	private Callback<WingPwdResult> pwdVerifyCallback= new RechargePwdCallback(this);
	private Callback<String> validateCallback = new RechargeSubmitCallback(this);
	private Callback<String> orderCallback = new RechargeSubmitCallback2(this);
	private Callback<String> limitTipsCallback = new RechargeLimitCallback(this);
	CountDownTimer countDownTimer2 = new RechargeCodeCountdownTimer(this);
	Callback<UnionInfo> unionInfoCallback = new UnionLoginCallback(this);
	Callback<WingCardPayResult> rechargeCallback = new WingCardPayCallback(this);
    Callback<String> quickPayCallback = new PaymentResultCallback(this);
	private Callback<YZFResponse<PhoneVerifyCodeResult>> codeCallback = new VerifyCodeCallback2(this);

	/** 加载充值限额提示消息 */
	private void fetchLimitTips(Bundle extras, String recargeTypeValue) {
		showProgressDialog();
		BankCardListItem item=new BankCardListItem();
		item.setBankCode(recargeTypeValue);
		extras.putSerializable("BANK_LIST_ITEM", item);
		Map<String, String> params = com.evlevio.bestpayplugin.request.BankRequestParams.buildLimitTipsParams(extras);
		apiClient.getLimitTipsClient().getLimitTips(params, limitTipsCallback);
	}

	/**
	 * Gives the same submitButton to both watchers: one on the passed field (passwordEdit from
	 * initViews) and one on amountEdit.
	 */
	private void bindTextWatchers(final EditText editText, final Button submitButton) { 
		editText.addTextChangedListener(new RechargeInputWatcher(this, editText, submitButton));
		// 金额
		amountEdit.addTextChangedListener(new RechargeWapButtonWatcher(this, submitButton));
	}
	
	/**
	 * Keeps ORDERSEQ and ORDERREQTIME from the built params so submitRecharge and onActivityResult
	 * use the same order identity.
	 */
	final void submitWapOrder(final String fee) {
	  	String w = phoneNum;
	  	getApplicationContext();
        Map<String, String> params = com.evlevio.bestpayplugin.request.BankRequestParams.buildOrderParams(w, fee);
        orderSeq = params.get("ORDERSEQ");
        orderTime = params.get("ORDERREQTIME");
		// wapPay goes through orderdo and every other type through getOrderAction; both report to
		// orderCallback.
		if(!"wapPay".equals(rechargeType)){
	        apiClient.getOrderActionClient().getOrderAction(params, orderCallback);
   		}else{
	        apiClient.getOrderdoClient().orderdo(params, orderCallback);
   		}
	}

	/**
	 * Starts the countdown before the request is built. ORDERAMOUNT must be in extras before
	 * PayParamBuilder2.buildVerifyCodeParams reads them. Does the same work as the recharge_button branch.
	 */
	private void requestVerifyCode() {
    	countDownTimer2.start();
    	// cvv2 and validate are sent empty and certType is fixed at 01; the whole string is
    	// encrypted before it goes into the request.
    	String params = String.format("cardNo=%s&cvv2=%s&validate=%s&certNo=%s&certType=01&userName=%s",
    			bindCard.getCardNo(), "", "", bindCard.getCertNo(), bindCard.getRealName());

    	try {

    		encryptedParams = ThreeDes.desEncrypt(params, "YOUR_ENCRYPTION_KEY");

    	} catch (Exception e) {

    		e.printStackTrace();
    	}
    	String amount = amountEdit.getText().toString().equals("") ? "0" : amountEdit
		.getText().toString();
    	extras.putString("ORDERAMOUNT", amount);
    	Map<String, String> codeParams = PayParamBuilder2.buildVerifyCodeParams(extras,
    				bindCard.getBankCode(),
    				bindCard.getRealPhone(), "01",
			encryptedParams);
    	apiClient.getGetCodeClient().getCode(codeParams,
    			codeCallback);
    }
	
	/**
	 * fee is passed as given to the request builders; the yiCard branch reuses the card number and
	 * password from the fields, with orderSeq from the earlier order step.
	 */
	final void submitRecharge(String fee) {
    	if ("yiCardRecharge".equals(rechargeType)) {
			Map<String, String> params = com.evlevio.bestpayplugin.request.BankRequestParams.buildWingCardRechargeParams(
					fee, cardNumberEdit.getText().toString(), passwordEdit
							.getText().toString(), orderSeq);

			apiClient.getRechargeClient().getRechargeAction(params,
					rechargeCallback);

		} else if ("shortcutRecharge".equals(rechargeType)) {
			// 判断，是否是邮政，不是邮政，直接提交。
			if (bindCard.getBankCode().contains("POST")) { // 邮政的银行编码包含POST
				// Each early return dismisses the progress dialog first, because proceedPayment
				// showed it before the flow got here. For banks without POST, verifyCode keeps
				// whatever value it already holds.
				if (!codeRequested) {
					dismissProgressDialog();
					showError("请先获取验证码");
					return;
				}
				if (!TextUtils.isEmpty(verifyCodeEdit.getText())) {
					// 验证码不为空判断是否输入
					verifyCode = verifyCodeEdit.getText().toString();
				} else { // 为空提示输入
					dismissProgressDialog();
					showError("请输入验证码");
					return;
				}
			}
			
			// The shortcut branch needs bindCard, which initViews loads from RECHARGE_ITEM;
			// without it this line throws.
			Map<String, String> params = com.evlevio.bestpayplugin.request.BankRequestParams.buildQuickPayParams(bindCard, phoneNum,
					verifyCode, "01",
					bindCard.getRealPhone(), phoneFlag, fee, orderSeq);
			apiClient.getQuickPayClient().quickPay(params,
					quickPayCallback);
		} 
    }


	/**
	 * Resets the alert view before setting the message so leftover state from an earlier alert is
	 * cleared, and attaches a fresh click listener on every call.
	 */
	final void showError(String error) {
		actionBar.reset();
		actionBar.setMessage(error);
		showAlertDialog();
		actionBar.setOnButtonClickListener(new RechargeSubmitClickListener((RechargeActivity_) this));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);

		// Code 259 is the result of the PaymentResultActivity_ launched below, so it is passed up
		// and this screen finishes. Any other code is read as a payment-plugin result carrying a
		// pay_result string.
		if (requestCode != 259) {
			if (resultIntent == null || resultIntent.getExtras() == null) {
				return;
			}
			Bundle bundle = resultIntent.getExtras();
			String number = bundle.getString("pay_result");
			// 启动支付结果activity
			Intent intent = new Intent(this, PaymentResultActivity_.class);
			extras.putString("ORDERSEQ", orderSeq);
			String amount = amountEdit.getText().toString().equals("") ? "0"
					: amountEdit.getText().toString();
			extras.putString("ORDERAMOUNT",	amount);
			// The match ignores case, so "SUCCESS" also counts as success. A value matching none
			// of the three cases leaves any PAYRESULT and ERRORMSG already in extras unchanged.
			if ("success".equalsIgnoreCase(number)) {
				extras.putBoolean("PAYRESULT", true);
			} else if ("fail".equalsIgnoreCase(number)) {
				extras.putBoolean("PAYRESULT", false);
				extras.putString("ERRORMSG", "支付失败");
			} else if ("cancel".equalsIgnoreCase(number)) {
				extras.putBoolean("PAYRESULT", false);
				extras.putString("ERRORMSG", "用户取消");
			}

			intent.putExtras(extras);
			startActivityForResult(intent, 259);
		} else {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onDismiss() {

	}

	@AfterViews
	public final void initViews() {
        // Binding submitButton to the password field lets that widget change the button's state as
        // input arrives; the button starts disabled and grey below.
        passwordEdit.setBindButtons(new Button[]{submitButton});
		passwordEdit.initInput();
		getApplicationContext();
		ViewUtil.setupEditText(amountEdit);
		// 禁用button
		submitButton.setEnabled(false);
		// 充值按钮变灰
		submitButton.setBackgroundResource(R.drawable.addmoney_order_btn_default);

		bindTextWatchers(passwordEdit, submitButton);
		verifyCodeEdit.setOnFocusChangeListener(new RechargeFocusChangeListener(this));
		
		subtitleFormat = getResources().getString(R.string.recharge_subtitle);
		// 显示绑定的电话号码
		if ("yiCardRecharge".equals(rechargeType)) {

			titleText.setText(getResources().getString(R.string.title_yicard));

			subtitleView.setText(String.format(subtitleFormat, phoneNum));
			// The yi-card flow starts on the yi-card tab, so validateInput skips the amount until
			// the shortcut tab is chosen.
			selectedType = YI_CARD_TYPE;
			// 获取翼支付卡限额提示
			limitTips = extras.getString("LIMIT_TIPS");
			limitTipsView.setText(limitTips);
		} else if ("shortcutRecharge".equals(rechargeType)) {

			cardTypeLayout.setVisibility(View.GONE);
			amountEdit.setVisibility(View.VISIBLE);
			cardNumberEdit.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			limitTipsView.setVisibility(View.GONE);
			bankInfoText.setVisibility(View.VISIBLE);
			
			// 快捷 显示标题
			titleText.setText(getResources().getString(R.string.title_fastpay));
			
			// bindCard is dereferenced right away and again in submitRecharge and the verify-code
			// request, so RECHARGE_ITEM must be present for this type.
			bindCard = (BindCard) extras.getSerializable("RECHARGE_ITEM");

			String info = String.format("银行信息：%s储蓄卡 (尾号 %s)", bindCard.getBankName(),
					bindCard.getLastFourCardNo());
			bankInfoText.setText(info);
			subtitleView.setText(String.format(subtitleFormat, phoneNum));
			// 快捷，设置密码输入提示
			passwordEdit.setHint(getResources().getString(R.string.passwd_hint));

			// 验证码，邮政显示
			if (bindCard.getBankCode().contains("POST")) {
				// 显示验证码布局
				postCodeLayout.setVisibility(View.VISIBLE);
			}
			fetchLimitTips(extras, bindCard.getBankCode());
		} else if ("wapPay".equals(rechargeType)) {
			this.wapDivider.setVisibility(View.GONE);
			wapLayout.setBackgroundColor(this.getResources().getColor(R.color.wap_layout_bg));
			titleText.setText(getResources().getString(R.string.title_wappay));
			bankInfoText.setVisibility(View.VISIBLE);
			cardTypeLayout.setVisibility(View.GONE);
			limitTipsView.setVisibility(View.GONE);
			amountEdit.setVisibility(View.VISIBLE);
			cardNumberEdit.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			passwordEdit.setVisibility(View.GONE);
			wapTipView.setVisibility(View.VISIBLE);
			wapTipView.setText(getResources().getString(R.string.wap_tip));
			bankInfoText.setText(getResources().getString(R.string.wap_title));
			subtitleView.setText(String.format(subtitleFormat, phoneNum));
			// wapPay asks for limit tips with the fixed code "UP" instead of a bound card's bank
			// code.
			fetchLimitTips(extras, "UP");
		} 
		
	}

	/**
	 * submit_button sends the payment, close_button just finishes, and recharge_button requests an
	 * SMS code, but only after the same validateInput checks pass.
	 */
	@Click({R.id.submit_button, R.id.close_button, R.id.recharge_button })
	final void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.submit_button:
			if (validateInput()) {
				proceedPayment();
			}
			break;
		case R.id.close_button:
			finish();
			break;
		case R.id.recharge_button:
			// 发送请求
			if (validateInput()) {
				// Does the same work as requestVerifyCode: the countdown starts before the request
				// is built, and ORDERAMOUNT goes into extras before buildVerifyCodeParams reads
				// them.
				countDownTimer2.start();
				String params = String.format("cardNo=%s&cvv2=%s&validate=%s&certNo=%s&certType=01&userName=%s",
					bindCard.getCardNo(), "", "",
					bindCard.getCertNo(), bindCard.getRealName());
				try {

					encryptedParams = ThreeDes.desEncrypt(params,
						"YOUR_ENCRYPTION_KEY");

				} catch (Exception e) {

					e.printStackTrace();
				}
				String amount = amountEdit.getText().toString().equals("") ? "0"
							: amountEdit.getText().toString();
				extras.putString("ORDERAMOUNT", amount);
				Map<String, String> codeParams = PayParamBuilder2.buildVerifyCodeParams(extras, bindCard.getBankCode(),
									bindCard.getRealPhone(), "01",
									encryptedParams);
				apiClient.getGetCodeClient().getCode(codeParams, codeCallback);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void setActionBar(AlertDialogView actionBar) {
		super.setActionBar(actionBar);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/**
	 * Clears all three inputs so values typed on one tab never reach validation on the other.
	 */
	@Click(R.id.yicard_tab)
	final void selectYiCardTab() {
		cardTypeLayout.setBackgroundResource(R.drawable.yicard_tab);
		yiCardTab.setTextColor(getResources().getColor(R.color.grey));
		shortcutTab.setTextColor(getResources().getColor(R.color.white));
		amountEdit.setText("");
		cardNumberEdit.setText("");
		passwordEdit.setText("");
		// 隐藏金额输入框
		amountEdit.setVisibility(View.GONE);
		selectedType = YI_CARD_TYPE;
	}

	@Click(R.id.shortcut_tab)
	final void selectShortcutTab() {
		cardTypeLayout.setBackgroundResource(R.drawable.shortcut_tab);
		shortcutTab.setTextColor(getResources().getColor(R.color.grey));
		yiCardTab.setTextColor(getResources().getColor(R.color.white));
		// 显示金额输入框
		amountEdit.setVisibility(View.VISIBLE);
		amountEdit.setText("");
		cardNumberEdit.setText("");
		passwordEdit.setText("");
		selectedType = SHORTCUT_TYPE;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		if (extras != null) {
			phoneNum = extras.getString("PHONENUM");
			rechargeType = extras.getString("RECHARGE_TYPE");
		}
		// The dialogs are set up here so that showProgressDialog and showError work once views
		// exist.
		titleBar = this.getLoadingDialog();
		titleBar.initDialog();
		titleBar.setMessage(R.string.wing_plugin_paying);

		actionBar = this.getAlertDialogView();
		actionBar.setButtonText(R.string.button_positive);
		actionBar.initView();
	}
}
