/*
 * Collects identity and card details to bind a bank card, requests an SMS code and submits the
 * payment password. The launching Intent's extras supply the customer record and either a
 * supported-card entry, where the user types the card number, or a card-bin result with a known
 * number. initViews copies these into fields and shows or hides rows by real-name flag, card type
 * and bank code. getCodeButton either checks a typed card and sends a bind request or calls
 * requestSmsCode directly. nextButton re-validates everything and sends the validate request;
 * replies arrive in the callback fields.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.client.RequestBuilder;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.BindCardBean;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.SupportCard;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.widget.YZFPasswordEditext;
import com.evlevio.bestpayplugin.ThreeDes;
import com.evlevio.common.homewatch.Logger;
import com.evlevio.common.image.InputUtils;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EActivity(R.layout.yzf_indentification_activity)
public class IndentificationActivity extends Exit_Progress_Alert_Dialog_Activity {
    private static final String TITLE_TEXT = "提示";
    private static final String TAG = "IndentificationActivity";
    @ViewById(R.id.backButton)
    ImageView backImage;
    /**
     * Values taken from the form when the SMS code is requested and formatted into
     * requestTemplate.
     */
    String cvv2;
    String expiryDate;
    String userName;
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    /**
     * Filled from the extras in initViews; initViews and the SMS request read it without a null
     * check, so the extras must carry it.
     */
    QueryCusetomerInfos customerInfo = null;
    /**
     * The launching Intent's extras; the password is written back into this same bundle before the
     * validate request is built.
     */
    Bundle arguments;
    String cardNo, phoneNo, cardType, realnameFlag, certNo, phoneFlag, smsCode;
    @ViewById(R.id.bankNameView)
    TextView bankNameView;
    @ViewById(R.id.maskedCardNo)
    TextView maskedCardNo;
    @ViewById(R.id.maskedName)
    TextView maskedName;
    @ViewById(R.id.nameRow)
    LinearLayout nameRow;
    @ViewById(R.id.hintView)
    TextView hintView;
    @ViewById(R.id.certNoInput)
    EditText cardNoInput;
    @ViewById(R.id.cvv2Input)
    EditText cvv2Input;
    @ViewById(R.id.expiryRow)
    View expiryRow;
    @ViewById(R.id.expiryInput)
    EditText expiryInput;
    @ViewById(R.id.cvv2Row)
    View cvv2Row;
    @ViewById(R.id.bcomHint)
    TextView bcomHint;
    @ViewById(R.id.phoneInput)
    EditText phoneInput;
    @ViewById(R.id.smsCodeInput)
    EditText smsCodeInput;
    @ViewById(R.id.getCodeButton)
    Button confirmButton;
    @ViewById(R.id.passwordInput)
    YZFPasswordEditext passwordInput;
    @ViewById(R.id.nameInput)
    EditText nameInput;
    @ViewById(R.id.nextButton)
    Button nextButton;
    @ViewById(R.id.agreementCheck)
    CheckBox agreementCheck;
    @ViewById(R.id.protocolLink)
    TextView protocolLink;
    @ViewById(R.id.secondProtocolRow)
    LinearLayout secondProtocolRow;
    @ViewById(R.id.secondAgreementCheck)
    CheckBox secondAgreementCheck;
    @ViewById
    EditText bankCardInput;
    @ViewById
    TextView cardBoundHint;
    @ViewById
    LinearLayout bankCardRow;
    int attemptCount = 0;
    final int fixedMode = 1;
    /**
     * Created up front so the supported-card path can set bank code, card type and description on
     * it; the other path replaces it with the one from the extras.
     */
    QueryCardBinInfoResult binInfo = new QueryCardBinInfoResult();
    /**
     * Holds the plain query string while requestSmsCode builds it, then the encrypted form, or
     * null when encryption fails.
     */
    String requestTemplate;
    /**
     * True when the bank code contains "BCOM"; requestSmsCode then sends the customer's product
     * number instead of the typed phone.
     */
    boolean hasBcomBank;
    CountDownTimer countDownTimer = new SmsCodeCountDownTimer(this);
    Handler handler;
    CountdownRunnable pollingTask;
    Thread worker;
    private boolean isSupportCard;
    /**
     * Each callback below is built with this activity, so its responses can reach the fields and
     * dialogs here.
     */
    BestpayApiClients apiClient = BestpayApiClients.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener = new IndentificationDateSetListener(this);
    private Callback<YZFResponse<QueryCardBinInfoResult>> bindCardCallback = new CardBinQueryCallback(this);
    private Callback<YZFResponse<PhoneVerifyCodeResult>> verifyCodeCallback = new PhoneVerifyCodeCallback2(this);
    private Callback<String> validateCallback = new BindNewCardCallback(this);
    Callback<BindCardBean> bindResultCallback = new QuickPayCallback(this);
    Callback<String> smsCallback = new PaymentResultCallback3(this);
    /**
     * onNextClicked refuses to submit while this is false.
     */
    boolean codeSent;

    /**
     * Parses the Build.VERSION.SDK string, for example "19" gives 19; a value that is not a number
     * leaves 0.
     */
    public static int sdkLevel() {
        int ver = 0;
        try {
            ver = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            // keeps 0 when the SDK string is not a number
        }
        return ver;
    }

    /**
     * Depth-first search in child order: a nested group is searched fully before later siblings,
     * so the first DatePicker found at any depth wins. A null group or no match gives null.
     */
    DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Reads the extras into the card fields and shows the BCOM hint in place of the phone field;
     * it repeats the first part of initViews.
     */
    private void initFromIntent() {
        getProgressDialog().setMessage(R.string.yzf_progress_dialog_title);
        getAlertDialog().setOnConfirmClickListener((View.OnClickListener) null);
        getAlertDialog().setTitle(R.string.yzf_alert_dialog_title);
        arguments = getIntent().getExtras();
        arguments.getString("ACCOUNTID");
        if (arguments != null) {
            // USER_INFO_KEY holds the customer record; IS_SUPPORT selects where the card data
            // comes from.
            customerInfo = (QueryCusetomerInfos) arguments.getSerializable(BundleKeys.USER_INFO_KEY);
            isSupportCard = arguments.getBoolean("IS_SUPPORT");
            if (isSupportCard) {
                SupportCard supportCard = new SupportCard();
                // The SupportCard is required when IS_SUPPORT is true, since its getters are
                // called without a null check.
                supportCard = (SupportCard) arguments.getSerializable("SUPPORT_CARD");
                binInfo.setBankCode(supportCard.getBankCode());
                binInfo.setCardType(supportCard.getCardType());
                binInfo.setBankDescription(supportCard.getBankName());
            } else {
                binInfo = (QueryCardBinInfoResult) arguments.getSerializable("QueryCardBinInfoResult");
                cardNo = arguments.getString("cardNo");
            }

            cardType = binInfo.getCardType();
            // Needs a non-null bank code from either source, or contains throws.
            hasBcomBank = binInfo.getBankCode().contains("BCOM");
        }

        if (hasBcomBank) {
            bcomHint.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the card-number input or the masked number, the masked name or the name input, and the
     * bank label, by support flag, real-name flag and card type.
     */
    private void setupViews() {
        realnameFlag = customerInfo.getIsRealname();

        if (isSupportCard) {
            bankCardInput.setVisibility(View.VISIBLE);
            bankCardRow.setVisibility(View.GONE);
            InputUtils.addInputWatcher(bankCardInput);
            bankCardInput.addTextChangedListener(new IdentificationRefreshWatcher(this));
        } else {
            bankCardRow.setVisibility(View.VISIBLE);
            bankCardInput.setVisibility(View.GONE);
            // First six digits, four asterisks, last four; "6222021234567890" becomes
            // "622202****7890". A number shorter than six characters throws.
            String maskedNo = cardNo.substring(0, 6);
            maskedNo = maskedNo + "****" + cardNo.substring(cardNo.length() - 4);
            maskedCardNo.setText(maskedNo);
        }

        if ("4".equals(realnameFlag)) {
            maskedName.setVisibility(View.VISIBLE);
            nameInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
            // Keeps every character after the first, so a three-character name "ABC" shows as
            // "*BC".
            maskedName.setText("*" + customerInfo.getName().substring(1));
        } else {
            nameRow.setVisibility(View.GONE);
            nameInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.VISIBLE);
        }
        // Card types without a "2" take the debit_card_suffix label, hide the CVV2 and expiry rows
        // and show the password field.
        if (!cardType.contains("2")) {
            cvv2Input.setVisibility(View.GONE);
            expiryRow.setVisibility(View.GONE);
            expiryInput.setVisibility(View.GONE);
            cvv2Row.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            if (!isSupportCard) {
                // When the description contains the bank_name_prefix text and the code has no
                // "BOC", characters 2 to 5 are shown, so "ABCDEFGH" shows "CDEF"; otherwise the
                // whole description is used.
                if (binInfo.getBankDescription().contains(getResources().getString(R.string.bank_name_prefix)) && !binInfo.getBankCode().contains("BOC")) {
                    String bankName = binInfo.getBankDescription().substring(2, 6);
                    bankNameView.setText(bankName + getResources().getString(R.string.debit_card_suffix));
                } else {
                    bankNameView.setText(binInfo.getBankDescription() + getResources().getString(R.string.debit_card_suffix));
                }
            } else {
                // Supported cards always show the first four characters of the bank name, which
                // must be at least four long.
                bankNameView.setText(binInfo.getBankDescription().substring(0, 4) + getResources().getString(R.string.debit_card_suffix));
            }
        } else {
            if (!isSupportCard) {
                if (binInfo.getBankDescription().contains(getResources().getString(R.string.bank_name_prefix)) && !binInfo.getBankCode().contains("BOC")) {
                    String bankName = binInfo.getBankDescription().substring(2, 6);
                    bankNameView.setText(bankName + getResources().getString(R.string.credit_card_suffix));
                } else {
                    bankNameView.setText(binInfo.getBankDescription() + getResources().getString(R.string.credit_card_suffix));
                }
            } else {
                bankNameView.setText(binInfo.getBankDescription().substring(0, 4) + getResources().getString(R.string.credit_card_suffix));
            }

            // Only the branch for types containing "2" opens the date picker from the expiry
            // field.
            expiryInput.setOnClickListener(new IndentificationDatePickerClickListener(this));
        }
    }

    private void setExpiryClickListener() {
        expiryInput.setOnClickListener(new IndentificationDatePickerClickListener(this));
    }


    /**
     * A back tap while the password field is selected and holds text clears it; otherwise the
     * screen closes.
     */
    @Click(R.id.backButton)
    public final void onBackImageClick() {
        if (passwordInput.hasText() && passwordInput.isSelected()) {
            passwordInput.reset();
        } else {
            finish();
        }
    }

    @AfterViews
    public final void initViews() {
        passwordInput.setupWatchers();
        // 客户端判断输入框数据，决定按钮灰显
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.button1_off);
        cardNoInput.addTextChangedListener(inputWatcher);
        phoneInput.addTextChangedListener(inputWatcher);
        smsCodeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        agreementCheck.setOnCheckedChangeListener(new IndentificationCheckedChangeListener(this));

        smsCodeInput.setOnFocusChangeListener(new IndentificationFocusChangeListener(this));
        getProgressDialog().setMessage(R.string.yzf_progress_dialog_title);
        getAlertDialog().setOnConfirmClickListener((View.OnClickListener) null);
        getAlertDialog().setTitle(R.string.yzf_alert_dialog_title);
        // arguments must not be null here, since getString is called on it before the null check
        // below.
        arguments = getIntent().getExtras();
        arguments.getString("ACCOUNTID");

        if (arguments != null) {
            customerInfo = (QueryCusetomerInfos) arguments.getSerializable(BundleKeys.USER_INFO_KEY);
            isSupportCard = arguments.getBoolean("IS_SUPPORT");
            if (isSupportCard) {
                SupportCard supportCard = new SupportCard();
                supportCard = (SupportCard) arguments.getSerializable("SUPPORT_CARD");
                binInfo.setBankCode(supportCard.getBankCode());
                binInfo.setCardType(supportCard.getCardType());
                binInfo.setBankDescription(supportCard.getBankName());
            } else {
                binInfo = (QueryCardBinInfoResult) arguments.getSerializable("QueryCardBinInfoResult");
                cardNo = arguments.getString("cardNo");
            }

            cardType = binInfo.getCardType();
            hasBcomBank = binInfo.getBankCode().contains("BCOM");
        }

        if (hasBcomBank) {
            bcomHint.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
        }

        // Both the real-name branch and requestSmsCode use customerInfo without a null check.
        realnameFlag = customerInfo.getIsRealname();

        if (isSupportCard) {
            bankCardInput.setVisibility(View.VISIBLE);
            bankCardRow.setVisibility(View.GONE);
            InputUtils.addInputWatcher(bankCardInput);
            bankCardInput.addTextChangedListener(new IdentificationRefreshWatcher(this));
        } else {
            bankCardRow.setVisibility(View.VISIBLE);
            bankCardInput.setVisibility(View.GONE);
            String maskedNo = cardNo.substring(0, 6);
            maskedNo = maskedNo + "****" + cardNo.substring(cardNo.length() - 4);
            maskedCardNo.setText(maskedNo);
        }

        // A real-name flag of "4" shows the masked registered name; any other flag hides the name
        // row and asks for the holder name.
        if ("4".equals(realnameFlag)) {
            maskedName.setVisibility(View.VISIBLE);
            nameInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
            maskedName.setText("*" + customerInfo.getName().substring(1));
        } else {
            nameRow.setVisibility(View.GONE);
            nameInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.VISIBLE);
        }
        if (!cardType.contains("2")) {
            cvv2Input.setVisibility(View.GONE);
            expiryRow.setVisibility(View.GONE);
            expiryInput.setVisibility(View.GONE);
            cvv2Row.setVisibility(View.GONE);
            passwordInput.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
            if (!isSupportCard) {
                if (binInfo.getBankDescription().contains(getResources().getString(R.string.bank_name_prefix)) && !binInfo.getBankCode().contains("BOC")) {
                    String bankName = binInfo.getBankDescription().substring(2, 6);
                    bankNameView.setText(bankName + getResources().getString(R.string.debit_card_suffix));
                } else {
                    bankNameView.setText(binInfo.getBankDescription() + getResources().getString(R.string.debit_card_suffix));
                }
            } else {
                bankNameView.setText(binInfo.getBankDescription().substring(0, 4) + getResources().getString(R.string.debit_card_suffix));
            }
        } else {
            if (!isSupportCard) {
                if (binInfo.getBankDescription().contains(getResources().getString(R.string.bank_name_prefix)) && !binInfo.getBankCode().contains("BOC")) {
                    String bankName = binInfo.getBankDescription().substring(2, 6);
                    bankNameView.setText(bankName + getResources().getString(R.string.credit_card_suffix));
                } else {
                    bankNameView.setText(binInfo.getBankDescription() + getResources().getString(R.string.credit_card_suffix));
                }
            } else {
                bankNameView.setText(binInfo.getBankDescription().substring(0, 4) + getResources().getString(R.string.credit_card_suffix));
            }

            expiryInput.setOnClickListener(new IndentificationDatePickerClickListener(this));
        }
        // 信用卡且银行名称匹配时，显示第二份协议
        if (cardType.contains("2") && bankNameView.getText().toString().trim().contains(getResources().getString(R.string.second_protocol_bank))) {
            expiryInput.setVisibility(View.GONE);
            secondProtocolRow.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.protocolLink)
    final void onYzfProtocolClicked() {
        // Both protocol links open the same screen and differ only in the PROTOCOLTYPE extra.
        Intent intent = new Intent(this, ProtocolActivity_.class);
        intent.putExtra("PROTOCOLTYPE", "YZF");
        startActivity(intent);
    }

    @Click(R.id.cncbProtocolLink)
    final void onCncbProtocolClicked() {
        Intent intent = new Intent(this, ProtocolActivity_.class);
        intent.putExtra("PROTOCOLTYPE", "CNCB");
        startActivity(intent);

    }

    /**
     * Supported cards are checked against the bound list and sent as a bind request; cards from
     * the extras already have cardNo and go straight to the SMS request.
     */
    @Click(R.id.getCodeButton)
    public final void onBindCardClicked() {
        if (isSupportCard) {
            if (!TextUtils.isEmpty(bankCardInput.getText().toString().trim())) {
                // Spaces are removed before comparison, so "6222 0212" matches a bound "62220212".
                cardNo = bankCardInput.getText().toString().trim().replace(" ", "");
                List<BindCard> bindCards = (List<BindCard>) arguments.getSerializable("BANKCARDLIST");
                if (bindCards != null) {
                    for (BindCard b : bindCards) {
                        // A match stops the request with an alert; a missing BANKCARDLIST skips
                        // the check.
                        if (cardNo.equals(b.getCardNo().trim())) {
                            getAlertDialog().setMessage(getResources().getString(R.string.card_already_bound));
                            showAlert();
                            return;
                        }
                    }
                }

                showLoadingDialog();
                Map<String, String> params = PayParamBuilder2.buildCardInfoParams(arguments, cardNo);
                apiClient.getBindCardClient().bindCard(params, bindCardCallback);

            } else {
                getAlertDialog().setMessage(getResources().getString(R.string.card_no_empty));
                showAlert();
            }
        } else {
            requestSmsCode();
        }

    }

    /**
     * Shows cardBoundHint on the first bound card equal to the typed number and returns. Each
     * non-matching card hides it again, and a null or empty list leaves it as it was.
     */
    public final void checkCardBound() {
        cardNo = bankCardInput.getText().toString().trim().replace(" ", "");
        List<BindCard> bindCards = (List<BindCard>) arguments.getSerializable("BANKCARDLIST");
        if (bindCards != null)

        {
            for (BindCard b : bindCards) {
                if (cardNo.equals(b.getCardNo().trim())) {
                    cardBoundHint.setVisibility(View.VISIBLE);
                    return;
                } else {
                    cardBoundHint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each check stops at the first failure with one alert, in this order: certificate number,
     * phone, phone format, SMS code, code requested, password, first agreement, second agreement.
     */
    @Click(R.id.nextButton)
    public final void onNextClicked() {
        smsCode = smsCodeInput.getText().toString();
        phoneNo = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNoInput.getText())) {
            getAlertDialog().setMessage(getResources().getString(R.string.cert_no_empty));
            showAlert();
        } else if (TextUtils.isEmpty(phoneNo)) {
            getAlertDialog().setMessage(getResources().getString(R.string.phone_empty));
            showAlert();
        } else if (!InputUtils.isMobileNumber(phoneNo)) {
            getAlertDialog().setMessage(getResources().getString(R.string.phone_invalid));
            showAlert();
        } else if (TextUtils.isEmpty(smsCodeInput.getText())) {
            getAlertDialog().setMessage(getResources().getString(R.string.sms_code_empty));
            showAlert();
        } else if (!codeSent) {
            getAlertDialog().setMessage("请先获取验证码。");
            showAlert();
        } else if (TextUtils.isEmpty(passwordInput.getText())) {
            getAlertDialog().setMessage(getResources().getString(R.string.pay_password_empty));
            showAlert();
        } else if (!TextUtils.isEmpty(cardType) && cardType.contains("2") && !agreementCheck.isChecked()) {
            getAlertDialog().setMessage(getResources().getString(R.string.agreement_unchecked));
            showAlert();
        } else if (bankNameView.getText().toString().trim().contains(getResources().getString(R.string.second_protocol_bank)) && cardType.contains("2")
                && !secondAgreementCheck.isChecked()) {
            getAlertDialog().setMessage(getResources().getString(R.string.agreement_unchecked));
            showAlert();
        } else {
            String password = passwordInput.getText().toString();
            // The password is stored in the extras bundle first, so buildQueryAccountParams receives
            // it with the rest of the extras.
            arguments.putString("ACCOUNTPWD", password);
            // The validate reply is handled by validateCallback; the loading dialog shows after
            // the call is queued.
            Map<String, String> params = PayParamBuilder2.buildQueryAccountParams(arguments);
            apiClient.getValidateClient().getValidate(params, validateCallback);
            showLoadingDialog();
        }
    }

    /**
     * Validates the form for the current case, formats the query string, encrypts it with the
     * "KEY" extra and sends the SMS-code request. Every failed check shows one alert and returns
     * before the timer starts.
     */
    final void requestSmsCode() {
        confirmButton.setTextColor(getResources().getColor(R.color.sms_code_button_sending));
        // A lower-case "x" in the certificate number becomes "X" before any comparison.
        certNo = cardNoInput.getText().toString().replace("x", "X").trim();

        // Five %s slots filled in order: card number, CVV2, validity, certificate number, user
        // name.
        requestTemplate = "cardNo=%s&cvv2=%s&validate=%s&certNo=%s&certType=01&userName=%s";
        phoneNo = phoneInput.getText().toString().trim();

        // Real-name users send the registered name, and the typed certificate number must equal
        // the stored one, ignoring case.
        if ("4".equals(realnameFlag)) {
            userName = customerInfo.getName().trim();

            if (TextUtils.isEmpty(certNo)) {
                getAlertDialog().setMessage(getResources().getString(R.string.cert_no_empty));
                showAlert();
                return;
            }
            if (!certNo.trim().equalsIgnoreCase(customerInfo.getIdNo().trim())) {
                getAlertDialog().setMessage(getResources().getString(R.string.cert_no_mismatch));
                showAlert();
                return;
            }
            // BCOM cards use the customer's product number, so the typed phone is not checked.
            if (hasBcomBank) {
                phoneNo = customerInfo.getProductNo();
            } else {
                if (TextUtils.isEmpty(phoneNo)) {
                    getAlertDialog().setMessage(getResources().getString(R.string.phone_empty));
                    showAlert();
                    return;
                }
                if (!InputUtils.isMobileNumber(phoneNo)) {
                    getAlertDialog().setMessage(getResources().getString(R.string.phone_invalid));
                    showAlert();
                    return;
                }
            }

            // Dashes are removed, so "12-34" becomes "1234"; CVV2 and validity may be empty in
            // this branch.
            if (TextUtils.isEmpty(expiryInput.getText().toString().trim().replaceAll("-", ""))) {
                expiryDate = "";
            } else
                expiryDate = expiryInput.getText().toString().trim().replaceAll("-", "");
            if (TextUtils.isEmpty(cvv2Input.getText().toString().trim())) {
                cvv2 = "";
            } else {
                cvv2 = cvv2Input.getText().toString().trim();
            }
            // With card "622202", cvv2 "", validity "", cert "X1" and name "AB" this gives
            // "cardNo=622202&cvv2=&validate=&certNo=X1&certType=01&userName=AB".
            requestTemplate = String.format(requestTemplate, cardNo, cvv2, expiryDate, certNo, userName);
        } else if ("2".equals(cardType)) {
            // This branch needs cardType exactly "2", while initViews tests for a "2" anywhere,
            // and requires name, certificate, CVV2 and a visible expiry.
            userName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                getAlertDialog().setMessage(getResources().getString(R.string.holder_name_empty));
                showAlert();
                return;
            }
            if (TextUtils.isEmpty(certNo)) {
                getAlertDialog().setMessage(getResources().getString(R.string.cert_no_empty));
                showAlert();
                return;
            }
            if (TextUtils.isEmpty(cvv2Input.getText().toString().trim())) {
                getAlertDialog().setMessage(getResources().getString(R.string.cvv2_empty));
                showAlert();
                return;
            }
            // The expiry is required only while its field is visible; when hidden it is sent as it
            // stands.
            if (expiryInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(expiryInput.getText().toString().trim())) {
                getAlertDialog().setMessage(getResources().getString(R.string.card_expiry_empty));
                showAlert();
                return;
            }
            if (TextUtils.isEmpty(expiryInput.getText().toString().trim().replaceAll("-", ""))) {
                expiryDate = "";
            } else
                expiryDate = expiryInput.getText().toString().trim().replaceAll("-", "");
            if (TextUtils.isEmpty(phoneNo)) {
                getAlertDialog().setMessage(getResources().getString(R.string.phone_empty));
                showAlert();
                return;
            }
            if (!InputUtils.isMobileNumber(phoneNo)) {
                getAlertDialog().setMessage(getResources().getString(R.string.phone_invalid));
                showAlert();
                return;
            }
            // cvv2 is assigned inside the call, so the field matches what was formatted.
            requestTemplate = String.format(requestTemplate, cardNo, cvv2 = cvv2Input.getText().toString().trim(), expiryDate, certNo, userName);

        } else {
            // Any other card type sends empty CVV2 and validity, and the two fields are reset to
            // match.
            userName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                getAlertDialog().setMessage(getResources().getString(R.string.holder_name_empty));
                showAlert();
                return;
            }
            if (TextUtils.isEmpty(cardNoInput.getText())) {
                getAlertDialog().setMessage(getResources().getString(R.string.cert_no_empty));
                showAlert();
                return;
            }

            if (TextUtils.isEmpty(phoneNo)) {
                getAlertDialog().setMessage(getResources().getString(R.string.phone_empty));
                showAlert();
                return;
            }
            if (!InputUtils.isMobileNumber(phoneNo)) {
                getAlertDialog().setMessage(getResources().getString(R.string.phone_invalid));
                showAlert();
                return;
            }
            requestTemplate = String.format(requestTemplate, cardNo, cvv2 = "", expiryDate = "", certNo, userName);
        }
        // Started before encryption and cancelled if it fails, so the countdown runs only once a
        // request is sent.
        countDownTimer.start();

        try {
            // A failure clears requestTemplate, so no stale plain string is left for the request.
            requestTemplate = ThreeDes.desEncrypt(requestTemplate, arguments.getString("KEY"));
        } catch (Exception e) {
            e.printStackTrace();
            requestTemplate = null;
            countDownTimer.cancel();
            getAlertDialog().setMessage("请求失败，请重试。");
            showAlert();
            return;
        }

        Map<String, String> params = PayParamBuilder2.buildVerifyCodeParams(arguments, binInfo.getBankCode(), phoneNo, "00", requestTemplate);
        // Logs only the parameter names, not their values.
        Logger.info(TAG, "发送短信入参：" + params.keySet());
        apiClient.getGetCodeClient().getCode(params, verifyCodeCallback);
        showLoadingDialog();
    }

    /**
     * Runs a CountdownRunnable built with this activity on a new thread, kept in worker.
     */
    private void startPolling() {
        pollingTask = new CountdownRunnable(this);
        worker = new Thread(pollingTask);
        worker.start();
    }

    /**
     * Any result other than RESULT_CANCELED is passed to the caller and ends this screen; a
     * cancelled child returns here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * One watcher serves the certificate, phone, SMS code and password fields that initViews
     * registers.
     */
    private TextWatcher inputWatcher = new IdentificationSubmitWatcher(this);


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first clears a non-empty password and otherwise finishes. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (passwordInput.hasText()) {
                passwordInput.reset();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the superclass never gets it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
