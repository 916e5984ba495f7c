/*
 * Parses the plain-text reply to the card confirmation request: fields are separated by '&' and
 * the first field is a status code. A status of "00" or "00000000" calls onCardConfirmed and then
 * requestPayment, in that order. Any other status shows the reply's message. The loading indicator
 * is hidden before either branch runs.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CardInfoConfirmCallback
  implements Callback
{
  final RechargeInputCardInfoActivity activity;

  CardInfoConfirmCallback(RechargeInputCardInfoActivity paramRechargeInputCardInfoActivity)
  {
    this.activity = paramRechargeInputCardInfoActivity;
  }

  private void handleConfirmResult(String paramString)
  {
    this.activity.hideLoading();
    String[] confirmArr = paramString.split("\\&");
    if ((confirmArr[0].equals("00")) || (confirmArr[0].equals("00000000")))
    {
      this.activity.onCardConfirmed();
      this.activity.requestPayment();
    }
    else
    {
      this.activity.showError(confirmArr[1]);
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError("网络不给力哦…请再试一下~");
  }

  public final void success(Object object, Response paramResponse)
  {
    String confirmStr = (String)object;
    this.activity.hideLoading();
    // Example: "00&ok" splits into ["00", "ok"] and confirms; "E1&bad card" shows "bad card"; "E1"
    // alone has only one field, so the code itself is shown.
    String[] confirmArr = confirmStr.split("\\&");
    if ((confirmArr[0].equals("00")) || (confirmArr[0].equals("00000000")))
    {
      this.activity.onCardConfirmed();
      
      this.activity.requestPayment();
    }
    else
    {
      this.activity.showError(confirmArr.length > 1 ? confirmArr[1] : confirmArr[0]);
    }
  }
}
