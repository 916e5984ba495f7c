/*
 * Shows the outcome of a payment or recharge from the intent extras, and lets the user open an
 * account after a successful recharge. setupViews reads the flags from the extras and picks the
 * success or failure layout. For a successful recharge with no stored choice it sends an
 * open-status query through BestpayApiClients, and the reply goes to queryCallback. openTyb later
 * sends the open request using sessionKey, extras and openTybInfo, so all three must be set before
 * it runs. finish turns the two flags into the result code seen by the caller.
 */
package com.evlevio.bestpayplugin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.client.RequestBuilder;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.OpenTyb;
import com.evlevio.bestpayplugin.model.QueryOpenTyb;
import com.evlevio.bestpayplugin.model.ResponseJson;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

/**
 * The view fields below are assigned by the subclass PaymentResultActivity_ in onViewChanged
 * before setupViews runs, so none of them may be used earlier.
 */
@EActivity(R.layout.pay_result_activity)
public class PaymentResultActivity extends Exit_Progress_Alert_Dialog_Activity {
    public static final String TAG = "PaymentResultActivity";

    @ViewById(R.id.statusIcon)
    ImageView statusIcon;
    @ViewById(R.id.statusText)
    TextView statusText;
    @ViewById(R.id.orderNumberText)
    TextView orderNumberText;
    @ViewById(R.id.amountText)
    TextView amountText;
    @ViewById
    TextView hintText;
    @ViewById
    TextView errorText;
    @ViewById
    View failureLayout;
    @ViewById
    TextView titleText;
    @ViewById
    View successLayout;
    @ViewById
    LinearLayout bankLayout;
    @ViewById
    CheckBox agreeCheckBox;
    @ViewById
    TextView agreeText;
    @ViewById
    CheckBox optionCheckBox;
    @ViewById
    TextView protocolLink;
    @ViewById
    Button openButton;
    @ViewById(R.id.ok_button)
    Button actionButton;
    String shortRecharge;

    /**
     * Taken from the PAYRESULT extra, defaulting to false. It chooses the success or failure
     * layout and, together with tradeProcessing, the result code in finish.
     */
    private boolean payResult;
    private boolean recharge;
    /**
     * Taken from IS_ACCEPTED_KEY. When true it replaces the status text in either branch and makes
     * finish return 512, whatever payResult is.
     */
    private boolean tradeProcessing;
    /**
     * Always prints two decimals and at least one integer digit, so 5 becomes "5.00" and 0.5
     * becomes "0.50".
     */
    private final DecimalFormat amountFormat = new DecimalFormat("#0.00");

    private View.OnClickListener successClickListener = new PaymentResultOkClickListener(this);
    private View.OnClickListener failureClickListener = new PaymentResultCancelClickListener(this);
    private BestpayApiClients apiClient = BestpayApiClients.getInstance();
    Bundle extras;
    public String sessionKey;
    /**
     * openTyb reads BANKCODE, MERCHANTPROCID and ISREFEREE from this, so it must be non-null
     * before openTyb is called.
     */
    public QueryOpenTyb openTybInfo;
    /**
     * Both callbacks hold this activity, so replies from the open-status query and the open
     * request are routed back here.
     */
    public Callback<QueryOpenTyb> queryCallback = new QueryOpenTybCallback(this);
    public Callback<ResponseJson<OpenTyb>> openCallback = new OpenTybCallback(this);


    /**
     * Sends the same open-status query as the recharge branch of setupViews. sessionKey and
     * extras must be set first, and the reply goes to queryCallback.
     */
    void queryTybOpenState() {
        HashMap<String, String> paramsMap = RequestBuilder.buildRequestParams(this,
                "queryMoneyInitOpenStatAndBankList", "", sessionKey);
        String accountID = extras.getString("ACCOUNTID");
        paramsMap.put("PRODUCTNO", accountID);
        apiClient.getQueryOpenTYBClient().QueryOpenTYB(paramsMap, queryCallback);
    }

    /**
     * Copied from PayChoiceStore.isChecked. When true the bank section is hidden and no
     * open-status query is sent.
     */
    boolean bankOpened;

    @AfterViews
    public final void setupViews() {
        extras = getIntent().getExtras();
        tradeProcessing = extras.getBoolean(BundleKeys.IS_ACCEPTED_KEY, false);
        payResult = extras.getBoolean("PAYRESULT", false);
        recharge = extras.getBoolean("isRecharge");
        shortRecharge = extras.getString("isShortRecharge");
        // Clears any earlier button listener on the shared alert dialog and sets its title before
        // any callback can show it.
        getAlertDialog().setButtonListener((View.OnClickListener) null);
        getAlertDialog().setTitle(R.string.yzf_alert_dialog_title);
        if (recharge) {
            titleText.setText("充值结果");
        } else {
            titleText.setText("支付结果 ");
        }
        if (payResult) {
            successLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            orderNumberText.setText(extras.getString("ORDERSEQ"));
            // parseDouble throws NullPointerException if ORDERAMOUNT is absent and
            // NumberFormatException if it is not numeric. For example, "88.5" is shown as "88.50".
            Double amountString = Double.parseDouble(extras
                    .getString("ORDERAMOUNT"));
            amountText.setText(amountFormat.format((amountString)));
            statusText.setTextColor(getResources().getColor(
                    R.color.pay_result_success_color));
            if (recharge) {
                statusText.setText(R.string.pay_result_recharge_success);
                PayChoiceStore.setActivity(this);
                this.bankOpened = PayChoiceStore.isChecked();
                this.sessionKey = extras.getString("SESSIONKEY");
                if (this.bankOpened) {
                    bankLayout.setVisibility(View.GONE);
                } else {
                    // Without a session key no query is sent, so the bank section keeps whatever
                    // visibility the layout gives it.
                    if (this.sessionKey != null) {
                        HashMap<String, String> paramsMap = RequestBuilder
                                .buildRequestParams(this,
                                        "queryMoneyInitOpenStatAndBankList", "", sessionKey);
                        String accountID = extras.getString("ACCOUNTID");
                        paramsMap.put("PRODUCTNO", accountID);
                        apiClient.getQueryOpenTYBClient().QueryOpenTYB(paramsMap,
                                queryCallback);
                    }
                }
                // These listeners are attached whether or not the bank section is visible.
                agreeCheckBox
                        .setOnCheckedChangeListener(new AgreementCheckedListener(
                                this));
                openButton.setOnClickListener(new ConfirmClickListener(this));
                protocolLink.setOnClickListener(new ProtocolOpenClickListener(
                        this));
            } else {
                statusText.setText(R.string.pay_result_pay_success);
            }
            statusIcon.setImageResource(R.drawable.pay_result_success);
            actionButton.setOnClickListener(successClickListener);
            actionButton.setText(R.string.pay_result_ok);
        } else {
            successLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
            String errorMsg = extras.getString("ERRORMSG");
            // A message containing this merchant text is replaced with a fixed message saying the
            // payment method is not supported. Any other message, including null, is shown
            // unchanged.
            if (errorMsg != null && errorMsg.contains("商户未开通银行")) {
                errorText.setText("该业务暂不支持该支付方式！");
            } else {
                errorText.setText(errorMsg);
            }
            hintText.setText("经小翼测算");
            statusText.setTextColor(getResources().getColor(
                    R.color.pay_result_failure_color));
            statusText.setText(getResources()
                    .getString(R.string.pay_result_failure));
            statusIcon.setImageResource(R.drawable.input_clear);
            actionButton.setText(R.string.pay_result_back);
            actionButton.setOnClickListener(failureClickListener);
        }

        // Runs after both branches, so an accepted trade overrides the success or failure text but
        // keeps that branch's icon and button.
        if (tradeProcessing) {
            statusText.setText("交易已受理！" + "\n" + "小翼在奋力处理中。。。" + "\n"
                    + "请稍后查询订单状态哦！");
        }
    }

    @Override
    public void finish() {
        // Only a success that is not still processing yields RESULT_OK. Processing alone yields
        // 512, and a failure that is not processing yields 273.
        if (payResult && (!tradeProcessing)) {
            setResult(RESULT_OK);
        } else if (tradeProcessing) {
            setResult(512);
        } else {
            setResult(273);
        }
        super.finish();
    }

    /**
     * Sends the manageMoneyOpen request for the account in ACCOUNTID, leaving every personal field
     * as an empty string. The reply goes to openCallback.
     */
    public final void openTyb() {
        HashMap<String, String> paramsMap = RequestBuilder.buildRequestParams(this,
                "manageMoneyOpen", "", sessionKey);
        String accountID = extras.getString("ACCOUNTID");
        paramsMap.put("PRODUCTNO", accountID);
        paramsMap.put("ENNAME", "");
        paramsMap.put("MERCHANTID", openTybInfo.getBANKCODE());
        paramsMap.put("MERCHANTPROCID", openTybInfo.getMERCHANTPROCID());
        paramsMap.put("EMAIL", "");
        paramsMap.put("GENDER", "");
        paramsMap.put("ADDRESS", "");
        paramsMap.put("POSTCODE", "");
        paramsMap.put("PHONE", "");
        paramsMap.put("BIRTHDAY", "");
        paramsMap.put("NATION", "");
        paramsMap.put("OCCUPATION", "");
        paramsMap.put("REFEREE", openTybInfo.getISREFEREE());
        apiClient.getOpenTYBClient().OpenTYB(paramsMap, openCallback);
    }
}
