/*
 * Handles the server's reply to a card-binding request made from IndentificationActivity. On a
 * reply it hides the loading indicator, copies the card holder's details from the activity's
 * fields into a new BindCard, and stores the activity's requestTemplate in the shared arguments
 * bundle under Constants.CARD_INFO. If the reply reports success, it builds quick-pay parameters
 * and sends the quickPay request, whose reply goes to the activity's smsCallback. Otherwise the
 * server's error text is shown in the activity's alert dialog, and a network failure shows a retry
 * message instead.
 */
package com.evlevio.bestpayplugin.activity;

import android.util.Log;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.config.Constants;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.BindCardBean;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BindCardResultCallback
  implements Callback
{
  /**
   * Activity that supplies the card data, dialogs, bundle and API client; it is the only state
   * this callback holds.
   */
  final IndentificationActivity activity;

  BindCardResultCallback(IndentificationActivity paramIndentificationActivity)
  {
    this.activity = paramIndentificationActivity;
  }

  /**
   * Runs the same steps as success, but takes a bean that is already typed.
   */
  private void handleBindCardResult(BindCardBean paramBindCardBean)
  {
    this.activity.dismissLoading();
    Log.d("payflow", "绑卡成功" + paramBindCardBean.toString());
    BindCard localBindCard = new BindCard();

    localBindCard.setBankName(this.activity.binInfo.getBankDescription());
    localBindCard.decodeMap.put("certNo", this.activity.certNo);
    localBindCard.setBankCode(this.activity.binInfo.getBankCode());
    localBindCard.decodeMap.put("cvv2", this.activity.cvv2);
    localBindCard.decodeMap.put("validate", this.activity.expiryDate);
    localBindCard.decodeMap.put("name", this.activity.userName);
    localBindCard.decodeMap.put("cardNo", this.activity.cardNo);
    localBindCard.setBindingFlag(this.activity.arguments.getString("PHONE_FLAG"));
    localBindCard.setPhone(this.activity.phoneNo);
    this.activity.arguments.putString(Constants.CARD_INFO, this.activity.requestTemplate);

    if (paramBindCardBean.isSuccess()) {
      Map localMap = PayParamBuilder2.buildQuickPayParams(localBindCard, this.activity.arguments, this.activity.phoneFlag, "00");
      this.activity.apiClient.payService().quickPay(localMap, this.activity.smsCallback);
    } else {
      this.activity.getAlertDialog().setMessage(paramBindCardBean.getErrorMsg());
      this.activity.showAlertDialog();
    }
  }

  @Override
  public final void failure(RetrofitError paramRetrofitError) {
    this.activity.dismissLoading();
    this.activity.showAlertMessage(this.activity.getResources().getString(R.string.network_error_retry));
  }

  @Override
  public final void success(Object paramObject, Response paramResponse) {
    // The cast is unchecked: the response must deserialize as BindCardBean, or a
    // ClassCastException is thrown before the loading indicator is dismissed.
    BindCardBean localBindCardBean = (BindCardBean)paramObject;
    this.activity.dismissLoading();
    Log.d("payflow", "绑卡成功" + localBindCardBean.toString());
    BindCard localBindCard = new BindCard();

    // Bank name and code come from binInfo, and the holder's details go into decodeMap under fixed
    // keys, so binInfo and these activity fields must already be filled in when the reply arrives.
    localBindCard.setBankName(this.activity.binInfo.getBankDescription());
    localBindCard.decodeMap.put("certNo", this.activity.certNo);
    localBindCard.setBankCode(this.activity.binInfo.getBankCode());
    localBindCard.decodeMap.put("cvv2", this.activity.cvv2);
    localBindCard.decodeMap.put("validate", this.activity.expiryDate);
    localBindCard.decodeMap.put("name", this.activity.userName);
    localBindCard.decodeMap.put("cardNo", this.activity.cardNo);
    // PHONE_FLAG is read from the bundle, where PhoneVerifyCodeCallback3 stores it after a
    // successful code request; the activity's phoneFlag field is passed to the builder separately.
    localBindCard.setBindingFlag(this.activity.arguments.getString("PHONE_FLAG"));
    localBindCard.setPhone(this.activity.phoneNo);
    // The bundle is updated before the branch, so CARD_INFO is set even when the bind fails.
    this.activity.arguments.putString(Constants.CARD_INFO, this.activity.requestTemplate);

    if (localBindCardBean.isSuccess()) {
      // The fourth argument is the fixed code "00"; the quickPay reply is handled by the
      // activity's smsCallback, not by this class.
      Map localMap = PayParamBuilder2.buildQuickPayParams(localBindCard, this.activity.arguments, this.activity.phoneFlag, "00");
      this.activity.apiClient.payService().quickPay(localMap, this.activity.smsCallback);
    } else {
      // On failure the BindCard built above is dropped and the server's own error text is shown.
      this.activity.getAlertDialog().setMessage(localBindCardBean.getErrorMsg());
      this.activity.showAlertDialog();
    }
  }
}
