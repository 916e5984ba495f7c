/*
 * Takes a top-up amount for a quick bank-card payment, checks it and then sends a customer-info
 * request. onCreate reads the card item and phone number from the launching intent, configures the
 * alert and progress dialogs and starts a limit-tips request. Once views are bound, setupViews
 * fills the title, phone and bank labels. On submit the amount is checked for zero, the maxAmount
 * ceiling and at most two decimals, and failures are shown through showError. An accepted amount
 * is stored in extras as RECHARGE_AMOUNT and sent with the customer-info request.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Exit_Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.request.BankRequestParams;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.bestpayplugin.widget.MessageDialog;
import com.evlevio.common.image.InputUtils;
import com.evlevio.common_ui.BCEditextView;

import java.math.BigDecimal;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

//快捷支付
@EActivity(R.layout.yzf_recharge_bankcard_fast_activity)
public class RechargeBankCardFastActivity extends Exit_Progress_Alert_Dialog_Activity
{
  /**
   * Alert dialog for validation errors, kept apart from the progress dialog; onCreate gives it a
   * title and disables cancel.
   */
  private MessageDialog progressDialog4;
  /**
   * Per-recharge ceiling in yuan, kept as text; it is parsed with BigDecimal and compared as a
   * double, so an amount equal to it is accepted.
   */
  String maxAmount = "1000";
  private String amount;
  private BestpayApiClients bankClient = BestpayApiClients.getInstance();
  @ViewById
  RelativeLayout rootLayout;
  @ViewById
  TextView titleText;
  @ViewById
  TextView subtitle;
  @ViewById
  TextView phoneText;
  @ViewById
  TextView bankTitle;
  @ViewById
  BCEditextView amountInput;
  @ViewById
  Button submitButton;
  /**
   * Extras of the launching intent. The same Bundle feeds both request builders and receives
   * RECHARGE_AMOUNT on submit, so a submit needs the activity to have been launched with extras.
   */
  Bundle extras;
  private BankCardListItem bankCardItem;
  private String phoneNumber;
  @Override
  public final void showMessageDialog(MessageDialog messageDialog)
  {
    super.showMessageDialog(messageDialog);
  }
  private void queryLimitTips(Bundle extras)
  {
    showLoadingDialog();
    Map<String, String> params = BankRequestParams.buildLimitTipsParams(extras);
    // The reply goes to limitTipsCallback, a field whose initializer ran at construction, so it is
    // already set when onCreate calls this.
    bankClient.getLimitTipsClient().getLimitTips(params, limitTipsCallback);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    extras = intent.getExtras();
    if (extras != null)
    {
      // Both values are read only when extras exist. setupViews later dereferences bankCardItem,
      // so BANK_LIST_ITEM must be supplied.
      bankCardItem = (BankCardListItem) extras.getSerializable("BANK_LIST_ITEM");
      phoneNumber = extras.getString("PHONENUM");
    }
    // Both dialogs are configured before the first request starts, so the loading state can show
    // at once; cancel is disabled on each.
    progressDialog4 = getAlertDialog();
    progressDialog4.setTitleRes(R.string.yzf_alert_dialog_title);
    progressDialog4.disableCancel();
    getProgressDialog().setTitleRes(R.string.yzf_progress_dialog_title);
    getProgressDialog().disableCancel();
    showLoadingDialog();
    queryLimitTips(extras);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Forwards whatever result code and data the started activity returned, for any request code,
    // and closes this screen so the caller receives them.
    setResult(resultCode, data);
    finish();
  }

  /**
   * 判定金额有效位数是否为2位
   */
  private static boolean isValidAmount(String money){
    // Counts the point itself. For "12.345" the tail ".345" has length 4 and fails, while "12.34"
    // gives ".34" of length 3 and passes. Text with no point always passes.
    int start = money.indexOf('.');
    if (start >= 0 && money.substring(start).length() > 3)
    {
      return false;
    }
    return true;

  }
  /**
   * 将错误信息显示到alert dialog
   */
  final void showError(String errorMessage)
  {
    // Buttons from an earlier call are cleared before the one cancel button is added, so repeated
    // errors rebuild the same dialog.
    progressDialog4.clearButtons();
    progressDialog4.setMessageText(errorMessage);
    showAlert();
    progressDialog4.addCancelButton(new RechargeBankCardFastBackClickListener(this));
  }

  /**
   * Cancel button of the error dialog.
   */
  final void onBackClicked()
  {
    progressDialog4.dismiss();
  }

  @AfterViews
  final void setupViews()
  {
    String res = getResources().getString(R.string.yzf_recharge_bankcard_fast_title);
    titleText.setText(res);
    BCEditextView button = amountInput;
    button.setButtons(new Button []{submitButton});
    button.setupWatchers();
    phoneText.setText(phoneNumber);
    // The bank name needs at least four characters, since substring(0, 4) throws otherwise; only
    // those first four go into the label.
    bankTitle.setText(String.format("%s储蓄卡[快捷支付]",bankCardItem.getBankName().substring(0, 4)));
    getApplicationContext();
    InputUtils.addGroupingWatcher(amountInput);
  }
  @Click({ R.id.backButton, R.id.btnSubmit})
  final void onButtonClick(View view)
  {
    int id = view.getId();
    switch (id)
    {
      case R.id.backButton:
        finish();
        break;
      case R.id.btnSubmit:

        // Empty input becomes "0" and fails the zero check; the text must parse as a BigDecimal,
        // whose constructor throws on non-numeric text. Scaling by 100 tests hundredths: "0.001"
        // gives 0.1, not zero, so it passes here and fails the format check below.
        double maximumAmount = new BigDecimal(maxAmount).doubleValue();
        amount = amountInput.getText().toString().trim().equals("") ? "0": amountInput.getText().toString().trim();
        BigDecimal rechargeAmount = new BigDecimal(amount);
        if (rechargeAmount.multiply(new BigDecimal(100)).doubleValue() == 0)
        {
          showError("充值金额不能为空或0");
          return;
        }
        if (rechargeAmount.doubleValue() > maximumAmount)
        {
          showError(String.format("单笔充值不能超过%s元", maxAmount));
          return;
        }
        if(!isValidAmount(amount) || amount.equals("")){
          showError("金额格式错误");
          return;
        }
        // Stored in extras, which are handed whole to the request builder below.
        extras.putString("RECHARGE_AMOUNT", amount);
        // Amounts up to and including maxAmount get here: "1000" and "1000.00" send the request,
        // while "1000.01" was already rejected above.
        if (rechargeAmount.doubleValue() < maximumAmount || rechargeAmount.doubleValue() == maximumAmount)
        {
          showLoadingDialog();
          Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(extras);
          bankClient.getQueryCustomerInfoClient().queryCysetomerInfo(params, customerInfoCallback);
        }
        break;
      default:
        break;
    }
  }
  /**
   * Both callbacks are built with this activity at construction, so they exist before onCreate
   * sends the first request.
   */
  private Callback<String> limitTipsCallback = new RechargeBankCardFastQueryCallback(this);
  private Callback<YZFResponse<QueryCusetomerInfos>> customerInfoCallback = new CustomerInfoCallback(this);
  private void queryCustomerInfo()
  {
    // Sends the same customer-info request as the end of a submit, without the amount checks.
    showLoadingDialog();
    Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(extras);
    bankClient.getQueryCustomerInfoClient().queryCysetomerInfo(params, customerInfoCallback);
  }

  /**
   * Repeats the btnSubmit checks in the same order (zero, maxAmount, decimal places), then stores
   * the amount and sends the request.
   */
  private void submitAmount(){
    double maximumAmount = new BigDecimal(maxAmount).doubleValue();
    amount = amountInput.getText().toString().trim().equals("") ? "0": amountInput.getText().toString().trim();
    BigDecimal rechargeAmount = new BigDecimal(amount);
    if (rechargeAmount.multiply(new BigDecimal(100)).doubleValue() == 0)
    {
      showError("充值金额不能为空或0");
      return;
    }
    if (rechargeAmount.doubleValue() > maximumAmount)
    {
      showError(String.format("单笔充值不能超过%s元", maxAmount));
      return;
    }
    if(!isValidAmount(amount) || amount.equals("")){
      showError("金额格式错误");
      return;
    }
    extras.putString("RECHARGE_AMOUNT", amount);
    if (rechargeAmount.doubleValue() < maximumAmount || rechargeAmount.doubleValue() == maximumAmount)
    {
      showLoadingDialog();
      Map<String, String> params = PayParamBuilder2.buildQueryStatusParams(extras);
      bankClient.getQueryCustomerInfoClient().queryCysetomerInfo(params, customerInfoCallback);
    }
  }
}
