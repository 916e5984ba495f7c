/*
 * Handles the reply to the SMS verification-code request from RechargeInputCardInfoActivity. Each
 * path first hides the loading indicator. On success it calls verifyCodeSuccess, shows the
 * code-sent notice through showError and stores the response's phone flag on the activity. On an
 * unsuccessful response or a Retrofit failure it shows the error and, if an SMS countdown timer
 * exists, cancels it and resets bindCardButton to enabled with the label "获取", so the button can
 * be pressed again.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PhoneVerifyCallback
  implements Callback
{
  final RechargeInputCardInfoActivity activity;

  PhoneVerifyCallback(RechargeInputCardInfoActivity paramRechargeInputCardInfoActivity)
  {
    this.activity = paramRechargeInputCardInfoActivity;
  }

  private void handleVerifyCodeResponse(YZFResponse<PhoneVerifyCodeResult> response)
  {
    this.activity.hideLoading();
    if (response.isSuccess())
    {
    	activity.verifyCodeSuccess();
      // showError is used here as a general message display and receives a success notice, not an
      // error.
      this.activity.showError(this.activity.getResources().getString(R.string.yzf_error_sms_code_already_sent));
      // phoneFlag keeps its earlier value whenever the request fails; only this branch updates it.
      this.activity.phoneFlag = response.getResult().getPhoneFlag();
    }
    else
    {
      this.activity.showError(response.getErrorMsg());
      // When smsTimer is null, the button is left exactly as it is, whatever state it is in.
      if (this.activity.smsTimer != null)
      {
        this.activity.smsTimer.cancel();
        this.activity.bindCardButton.setEnabled(true);
        this.activity.bindCardButton.setText("获取");
      }
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError("网络不给力哦…请再试一下~");
    if (this.activity.smsTimer != null)
    {
      this.activity.smsTimer.cancel();
      this.activity.bindCardButton.setEnabled(true);
      this.activity.bindCardButton.setText("获取");
    }
  }

  public final void success(Object object, Response paramResponse)
  {
    // Callback is raw, so the body is cast: it must be a YZFResponse, and on success its result
    // must be a PhoneVerifyCodeResult.
    YZFResponse response = (YZFResponse)object;
    this.activity.hideLoading();
    if (response.isSuccess())
    {
    	activity.verifyCodeSuccess();
      this.activity.showError(this.activity.getResources().getString(R.string.yzf_error_sms_code_already_sent));
      PhoneVerifyCodeResult phoneVerifyCodeResult = (PhoneVerifyCodeResult)response.getResult();
      this.activity.phoneFlag = phoneVerifyCodeResult.getPhoneFlag();
    }
    else
    {
      this.activity.showError(response.getErrorMsg());
      if (this.activity.smsTimer != null)
      {
        this.activity.smsTimer.cancel();
        this.activity.bindCardButton.setEnabled(true);
        this.activity.bindCardButton.setText("获取");
      }
    }
  }
}
