/*
 * Runs the quick top-up with a new card. onCreate takes the customer, the chosen bank and the
 * amount from the intent extras. The get-code button queries the card through the bind-card
 * client, and proceedWithCard starts the SMS timer and requests a code. The pay button checks the
 * pay password first. After that, requestCardConfirm binds the card, onCardBound places the order,
 * onCardConfirmed records its sequence number, and requestPayment pays it. Each reply returns
 * through one of the callback fields. The steps share the mutable extras bundle, orderParams and
 * orderDone, so onCardBound must run before onCardConfirmed.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.BindCardBean;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.request.BankRequestParams;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;

import java.math.BigDecimal;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

/**
 * Quick top-up from a new bank card of the bank chosen in RechargeMainActivity. The card number is
 * checked against the chosen bank (card BIN), an SMS code is sent to the card's phone; paying
 * checks the pay password, binds the card, places the top-up order and pays it with the card.
 * Views are bound by the generated RechargeInputCardInfoActivity_ subclass.
 */
@EActivity(R.layout.yzf_recharge_input_cardinfo_activity)
public class RechargeInputCardInfoActivity extends Exit_Progress_Alert_Dialog_Activity {

	/**
	 * Null until the generated subclass assigns them in onViewChanged after setContentView.
	 */
	@ViewById TextView infoText;
	@ViewById EditText cardNoEdit;
	@ViewById TextView titleText;
	@ViewById EditText idNoEdit;
	@ViewById EditText phoneEdit;
	@ViewById EditText smsCodeEdit;
	@ViewById Button bindCardButton;
	@ViewById YZFPasswordEditext passwordEdit;
	@ViewById CheckBox agreementCheckBox;
	@ViewById Button payButton;

	/**
	 * Later steps add ORDERAMOUNT, PHONE_FLAG and ORDERSEQ to this bundle, and the parameter
	 * builders read them back from it.
	 */
	Bundle extras;
	QueryCusetomerInfos customerInfo;
	BankCardListItem bankCardItem;
	String cardNo;
	/**
	 * Passed both as PHONE_FLAG in the bind request and directly to the quick-pay parameters.
	 */
	String phoneFlag;
	/** The card is bound and the order placed: a retry only pays again. */
	boolean orderDone;
	/**
	 * Amount in yuan as text, such as "0.53"; converted to fen before the order and the payment.
	 */
	String rechargeAmount;
	CountDownTimer smsTimer = new SmsCountDownTimer(this);
	/**
	 * Null until onCardBound, and read by onCardConfirmed for ORDERSEQ.
	 */
	private Map<String, String> orderParams;
	private BestpayApiClients apiClient = BestpayApiClients.getInstance();

	/**
	 * Each callback holds this activity, so replies come back to it on the same instance.
	 */
	private Callback<YZFResponse<QueryCardBinInfoResult>> cardBinCallback = new CardBinInfoCallback(this);
	private Callback<YZFResponse<PhoneVerifyCodeResult>> codeCallback = new PhoneVerifyCallback(this);
	private Callback<String> validateCallback = new CardInfoQueryCallback(this);
	private Callback<BindCardBean> bindCallback = new BindCardCallback(this);
	private Callback<String> orderCallback = new CardInfoConfirmCallback(this);
	private Callback<String> payCallback = new PaymentResultCallback2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		// The extras must carry both objects; setupViews uses bankCardItem at once.
		customerInfo = (QueryCusetomerInfos) extras.getSerializable("QUERYCUSETOMERINFOS");
		bankCardItem = (BankCardListItem) extras.getSerializable("BANK_LIST_ITEM");
		rechargeAmount = extras.getString("RECHARGE_AMOUNT");
		// Copied under ORDERAMOUNT so builders that read extras see the top-up amount.
		extras.putString("ORDERAMOUNT", rechargeAmount);
		getAlertDialog().setTitleRes(R.string.yzf_alert_dialog_title);
		getProgressDialog().setTitleRes(R.string.yzf_progress_dialog_title);
		// Keeps the progress dialog from being dismissed while a request is pending.
		getProgressDialog().disableCancel();
	}

	/**
	 * Called from the subclass's onViewChanged once every view field is assigned.
	 */
	@AfterViews
	final void setupViews() {
		infoText.setText(String.format("%s储蓄卡  %s元", bankCardItem.getBankName(), rechargeAmount));
		// One watcher serves all five inputs.
		CardInfoTextWatcher watcher = new CardInfoTextWatcher(this);
		cardNoEdit.addTextChangedListener(watcher);
		idNoEdit.addTextChangedListener(watcher);
		phoneEdit.addTextChangedListener(watcher);
		smsCodeEdit.addTextChangedListener(watcher);
		passwordEdit.addTextChangedListener(watcher);
		agreementCheckBox.setOnCheckedChangeListener(new SubmitEnableListener(this));
		smsCodeEdit.setOnFocusChangeListener(new CardInfoFocusListener(this));
	}

	@Click({ R.id.input_card_get_code, R.id.input_card_pay })
	final void onButtonClick(View view) {
		switch (view.getId()) {
		// Sends the card number through the bind-card client; its reply goes to cardBinCallback.
		case R.id.input_card_get_code:
			showLoadingDialog();
			apiClient.getBindCardClient().bindCard(PayParamBuilder2.buildCardInfoParams(extras, cardNo), cardBinCallback);
			break;
		case R.id.input_card_pay:
			showLoadingDialog();
			// The password is checked against the wallet account PHONENUM, not the phone typed for
			// the card.
			Map<String, String> params = BankRequestParams.buildValidateParams(extras.getString("PHONENUM"),
					passwordEdit.getText().toString());
			apiClient.getValidateClient().getValidate(params, validateCallback);
			break;
		default:
			break;
		}
	}

	final void onClick(View view) {
		onButtonClick(view);
	}

	final void onRechargeBack() {
		finish();
	}

	/**
	 * The protocol page opens with type "YZF".
	 */
	final void onProtocolClick() {
		Intent intent = new Intent(this, ProtocolActivity_.class);
		intent.putExtra("PROTOCOLTYPE", "YZF");
		startActivity(intent);
	}

	final void onInfoClick() {
		showRechargeInfo();
	}

	final void onCardInfoClicked() {
		showRechargeInfo();
	}

	final void showRechargeInfo() {
		showError(getResources().getString(R.string.input_card_info_format, bankCardItem.getBankName(), rechargeAmount));
	}

	final void showError(String message) {
		// Clearing first keeps buttons from an earlier alert off this one.
		getAlertDialog().clearButtons();
		getAlertDialog().setMessageText(message);
		showAlert();
		getAlertDialog().addCancelButton(null);
	}

	final void dismissProgress() {
		hideLoading();
	}

	/**
	 * The card BIN fits the chosen bank: the SMS code goes to the card's phone.
	 */
	final void proceedWithCard() {
		// The countdown starts before the code request is sent, whatever its reply turns out to
		// be.
		smsTimer.start();
		showLoadingDialog();
		Map params = PayParamBuilder2.buildVerifyCodeParams(extras, bankCardItem.getBankCode(),
				phoneEdit.getText().toString().trim(), "00", cardInfo());
		apiClient.getGetCodeClient().getCode(params, codeCallback);
	}

	final void verifyCodeSuccess() {
		smsCodeEdit.requestFocus();
	}

	/**
	 * Pay password checked: bind the card.
	 */
	final void requestCardConfirm() {
		// cvv2 and validate are sent as empty strings; the result is then encrypted with the KEY
		// from extras.
		String identity = String.format("productNo=%s&name=%s&certNo=%s&cardNo=%s&cvv2=%s&validate=%s&phone=%s",
				customerInfo.getProductNo(), customerInfo.getName(), certNo(), cardNo, "", "",
				phoneEdit.getText().toString().trim());
		try {
			identity = ThreeDes.desEncrypt(identity, extras.getString("KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stored before the parameters are built, because buildBindCardParams reads extras.
		extras.putString("PHONE_FLAG", phoneFlag);
		Map params = PayParamBuilder2.buildBindCardParams("2", "05", "0", "04", smsCodeEdit.getText().toString(),
				identity, "", extras, "00");
		apiClient.bindCardService().bindnewcard(params, bindCallback);
	}

	/**
	 * Card bound: place the top-up order.
	 */
	final void onCardBound() {
		// Converts yuan to fen: "0.53" times 100 is 53.00, which gives "53", and "12.345" gives
		// 1234.5, which rounds half up to "1235". Text that is not a number throws.
		String fee = new BigDecimal(rechargeAmount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
		orderParams = BankRequestParams.buildOrderParams(extras.getString("PHONENUM"), fee);
		apiClient.getOrderActionClient().getOrderAction(orderParams, orderCallback);
	}

	/**
	 * Precondition: onCardBound has set orderParams. Copying ORDERSEQ into extras is how
	 * requestPayment finds the order.
	 */
	final void onCardConfirmed() {
		orderDone = true;
		extras.putString("ORDERSEQ", orderParams.get("ORDERSEQ"));
	}

	/**
	 * Once an order exists, a retry only pays again; otherwise it starts over at binding the card.
	 */
	final void customMonitor() {
		if (orderDone) {
			requestPayment();
		} else {
			requestCardConfirm();
		}
	}

	final void onCodeVerified() {
		onCardConfirmed();
		requestPayment();
	}

	/**
	 * Pays the order with the new card.
	 */
	final void requestPayment() {
		BindCard card = new BindCard();
		card.setBankCode(bankCardItem.getBankCode());
		card.setBankName(bankCardItem.getBankName());
		card.setPhone(phoneEdit.getText().toString().trim());
		card.decodeMap.put("cardNo", cardNo);
		card.decodeMap.put("certNo", certNo());
		card.decodeMap.put("name", customerInfo.getName());
		card.decodeMap.put("cvv2", "");
		// Uses the same fen conversion as onCardBound, so the paid amount matches the ordered one.
		String fee = new BigDecimal(rechargeAmount).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
		Map<String, String> params = BankRequestParams.buildQuickPayParams(card, extras.getString("PHONENUM"),
				smsCodeEdit.getText().toString(), "00", card.getRealPhone(), phoneFlag, fee,
				extras.getString("ORDERSEQ"));
		apiClient.payService().quickPay(params, payCallback);
	}

	private String certNo() {
		// A lowercase check character becomes uppercase, so "...123x" becomes "...123X".
		return idNoEdit.getText().toString().replace("x", "X").trim();
	}

	/**
	 * Card number, identity and holder name, encrypted for the SMS code request.
	 */
	private String cardInfo() {
		// The certificate type is fixed at 01, and cvv2 and validate are left empty.
		String info = String.format("cardNo=%s&cvv2=%s&validate=%s&certNo=%s&certType=01&userName=%s", cardNo, "",
				"", certNo(), customerInfo.getName());
		try {
			return ThreeDes.desEncrypt(info, extras.getString("KEY"));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Same check as RechargeActivity.verifySign.
	 */
	static boolean verifyChecksum(String reply) {
		return RechargeActivity.verifySign(reply);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is passed on, not the data, before this screen closes.
		setResult(resultCode);
		finish();
	}
}
