/*
 * Handles the plain-text reply to the card query, split on '&' into a status code and a message.
 * On status "00" the flow continues and the loading indicator stays visible: if the activity's
 * orderDone flag is set it goes straight to requestPayment, otherwise to requestCardConfirm. Any
 * other status hides the indicator and shows the message.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CardInfoQueryCallback
  implements Callback
{
  final RechargeInputCardInfoActivity activity;

  CardInfoQueryCallback(RechargeInputCardInfoActivity paramRechargeInputCardInfoActivity)
  {
    this.activity = paramRechargeInputCardInfoActivity;
  }

  private void handleQueryResult(String paramString)
  {
    // response is "code&message"
    String[] queryArr = paramString.split("\\&");
    if (queryArr[0].equals("00")) {
      if (this.activity.orderDone)
        this.activity.requestPayment();
      else
        this.activity.requestCardConfirm();
    }
    else {
      this.activity.hideLoading();
      this.activity.showError(queryArr[1]);
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError("网络不给力哦…请再试一下~");
  }

  public final void success(Object object, Response paramResponse)
  {
    String queryStr = (String)object;
    // Only "00" counts as success here, unlike the confirmation reply, which also accepts
    // "00000000".
    String[] queryArr = queryStr.split("\\&");
    if (queryArr[0].equals("00")) {
      if (this.activity.orderDone)
        this.activity.requestPayment();
      else {
        this.activity.requestCardConfirm();
      }
    }
    else {
      this.activity.hideLoading();
      // When the reply contains no '&', the status code itself is shown as the message.
      this.activity.showError(queryArr.length > 1 ? queryArr[1] : queryArr[0]);
    }
  }
}
