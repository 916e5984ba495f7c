/*
 * Runs a card payment screen: it shows the merchant, order number and amount from the intent
 * extras and takes a card number and password. A pay click validates both fields, writes them into
 * the shared args bundle under CARDNO and CARDPWD, and sends a password check whose answer goes to
 * pwdVerifyCallback. The public payWithCard builds the payment request from that same bundle and
 * sends it, with the answer going to cardPayCallback. Outcomes appear either in a popup over a
 * mask view or in the shared alert dialog.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.model.WingCardPayResult;
import com.evlevio.bestpayplugin.model.WingPwdResult;
import com.evlevio.bestpayplugin.params.CardPayParamBuilder;
import com.evlevio.bestpayplugin.util.ActivityUtils;
import com.evlevio.common_ui.BaseEditextView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EActivity(R.layout.bestpay_card_pay_layout)
public class YZFCardPayActivity extends Exit_Progress_Alert_Dialog_Activity
{

    /**
     * Intent extras, read in setupViews. The pay click adds the card number and password, so later
     * readers of args, payWithCard included, see them.
     */
    Bundle args;

    @ViewById(R.id.merchantNameView)
    TextView merchantNameView;

    @ViewById(R.id.cardNoEdit)
    BaseEditextView cardNoEdit;

    @ViewById(R.id.orderSeqView)
    TextView orderSeqView;

    @ViewById(R.id.orderAmountView)
    TextView orderAmountView;

    @ViewById(R.id.cardPwdEdit)
    BaseEditextView cardPwdEdit;

    @ViewById(R.id.card_pay_button)
    Button payButton;

    String cardNo;

    String cardPwd;

    PopupWindow popupWindow;

    public View popupView;

    private TextView popupTitle;

    private TextView popupMessage;

    private Button popupButton;

    @ViewById(R.id.anchorView)
    View anchorView;

    @ViewById(R.id.maskView)
    View maskView;

    public double orderAmount;

    private BestpayApiClients apiClient = BestpayApiClients.getInstance();

    private View.OnClickListener popupClickListener = new CardPayLoginClickListener(this);

    private PopupWindow.OnDismissListener popupDismissListener = new CardPayDismissListener(this);

    public LayoutInflater inflater;

    @ViewById
    LinearLayout cardInfoLayout;

    @ViewById
    TextView cardInfoText;

    @AfterViews
    private void setupViews()
    {
        args = getIntent().getExtras();
        cardNoEdit.setLinkedEditTexts(new BaseEditextView[] { cardPwdEdit });
        cardNoEdit.setButtons(new Button[] { payButton });
        cardNoEdit.setupWatchers();

        String merchantName = args.getString("MERCHANTNAME");
        String orderSeq = args.getString("ORDERSEQ");
        String orderAmountStr = args.getString("ORDERAMOUNT");
        // ORDERAMOUNT is read twice: shown as raw text and parsed for orderAmount. For example,
        // "12.50" is displayed as 12.50 and stored as 12.5, while a missing or non-numeric value
        // throws here.
        orderAmount = Double.parseDouble(args.getString("ORDERAMOUNT"));
        merchantNameView.setText(merchantName);
        ActivityUtils.showCardInfo(args, cardInfoLayout, cardInfoText);
        orderSeqView.setText(orderSeq);
        orderAmountView.setText(orderAmountStr);
        getProgressDialog().setLoadingText(R.string.bestpay_wallet_loading);
    }

    /**
     * 校验卡号和密码
     */
    private void verifyPwd()
    {
        showLoadingDialog();
        Map<String, String> cardMap = CardPayParamBuilder.buildCardInfoMap(cardNo, cardPwd);
        apiClient.getWingPaymentCardPwdVerifyClient().getPwdVerifyInfo(cardMap, pwdVerifyCallback);
    }

    /**
     * 安全校验回调
     */
    private Callback<WingPwdResult> pwdVerifyCallback = new WingPwdCallback(this);

    /**
     * 调用翼支付卡支付
     */
    public final void payWithCard()
    {
        showLoadingDialog();
        try
        {
            // An exception while building or sending is caught and printed rather than passed up
            // to the caller.
            Map<String, String> cardParam = CardPayParamBuilder.buildCardPayParams(args);
            apiClient.getWingPaymentCardPayClient().getWingCardPayInfo(cardParam, cardPayCallback);
        }
        catch (Exception E)
        {
            E.printStackTrace();
        }
    }

    /**
     * 支付结果回调
     */
    private Callback<WingCardPayResult> cardPayCallback = new WingCardPayCallback2(this);

    /**
     * 支付
     */
    @Click(R.id.card_pay_button)
    public final void onPayClick()
    {
        // Checks run in order and stop at the first failure, card number first and then password,
        // so only one alert shows.
        if (!cardNoEdit.isInputValid())
        {
            showAlertMessage("请输入正确的翼支付卡号");
        }
        else if (!cardPwdEdit.isInputValid())
        {
            showAlertMessage("翼支付密码少于6位");
        }
        else
        {
            // Trimmed before storing, so surrounding spaces never reach the bundle or the request.
            cardNo = cardNoEdit.getText().toString().trim();
            cardPwd = cardPwdEdit.getText().toString().trim();
            args.putString("CARDNO", cardNo);
            args.putString("CARDPWD", cardPwd);

            showLoadingDialog();
            Map<String, String> cardMap = CardPayParamBuilder.buildCardInfoMap(cardNo, cardPwd);
            apiClient.getWingPaymentCardPwdVerifyClient().getPwdVerifyInfo(cardMap, pwdVerifyCallback);
        }
    }

    /**
     * 展示弹出信息
     */
    public final void showPopup(String title, String message)
    {

        // The popup and its three child views are built only on the first call; later calls just
        // replace the two texts.
        if (popupWindow == null)
        {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.bestpay_yzf_card_pay_popup_layout, null);
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOnDismissListener(popupDismissListener);
            // A transparent background is set so the popup can be dismissed by a touch outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupTitle = (TextView) popupView.findViewById(R.id.popup_title);
            popupMessage = (TextView) popupView.findViewById(R.id.popup_message);
            popupButton = (Button) popupView.findViewById(R.id.popup_button);
            popupButton.setOnClickListener(popupClickListener);
        }
        popupTitle.setText(title);
        popupMessage.setText(message);
        // The x offset is one twentieth of the anchor's width by integer division. An anchor 400
        // px wide puts the popup 20 px right of its left edge, and 399 px gives 19.
        popupWindow.showAsDropDown(anchorView, anchorView.getWidth() / 20, 0);
        // The mask is shown together with the popup, and this class never sets it back to gone.
        maskView.setVisibility(View.VISIBLE);

    }

    /**
     * 弹窗提示用户
     */
    void showError(String message)
    {
        // The alert dialog is shared with other messages, so it is reset and its confirm listener
        // cleared before each use.
        getAlertDialog().resetContent();
        getAlertDialog().setTitleText(R.string.bestPay_tishiMsg);
        getAlertDialog().setMessageText(message);
        getAlertDialog().setConfirmListener((View.OnClickListener) null);
        getAlertDialog().showAlert();
    }

    //登录的返回做个判断
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // When _LoginActivity_ started this screen for a result, whatever comes back, cancel
        // included, is passed up with its data and this screen closes.
        if (getCallingActivity().equals(new ComponentName(this, _LoginActivity_.class)))
        {
            setResult(resultCode, data);
            finish();
        }
        else
        {
            // Otherwise only a non-cancel result closes this screen, passing the code up without
            // the data. A cancel keeps the user here.
            if (resultCode != RESULT_CANCELED)
            {
                setResult(resultCode);
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
