/*
 * Handles the reply to the card password check in YZFCardPayActivity and decides whether the
 * payment can go ahead. On return code "0" it divides the available balance by 100 and compares it
 * with the activity's orderAmount. If the balance covers the amount it calls payWithCard;
 * otherwise showPopup receives both values as text. Any other code shows "校验失败", and a Retrofit
 * failure shows the network_error string.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.WingPwdResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WingPwdCallback
  implements Callback
{
  final YZFCardPayActivity activity;

  WingPwdCallback(YZFCardPayActivity paramYZFCardPayActivity)
  {
    this.activity = paramYZFCardPayActivity;
  }

  private void handlePwdResult(WingPwdResult paramWingPwdResult)
  {
    this.activity.hideLoading();
    String str = paramWingPwdResult.getAvailBalance();
    if ("0".endsWith(paramWingPwdResult.getReturnCode()))
    {
      // balance is reported in cents
      Double localDouble = Double.valueOf(Double.parseDouble(str) / 100.0D);
      if (localDouble.doubleValue() >= this.activity.orderAmount)
        this.activity.payWithCard();
      else
        this.activity.showPopup(String.valueOf(localDouble), String.valueOf(this.activity.orderAmount));
    }
    else
    {
      this.activity.showError("校验失败");
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError(this.activity.getResources().getString(R.string.network_error));
  }

  public final void success(Object object, Response paramResponse)
  {
    // Callback is raw, so the body must be a WingPwdResult, or this cast throws
    // ClassCastException.
    WingPwdResult localWingPwdResult = (WingPwdResult)object;
    this.activity.hideLoading();
    String str = localWingPwdResult.getAvailBalance();
    // "0".equals(code) is true only for a code of "0".
    if ("0".equals(localWingPwdResult.getReturnCode()))
    {
      // Example: an available balance of "1250" becomes 12.5. If orderAmount is 12.5, the
      // greater-or-equal check passes and payWithCard runs; if it is 13, showPopup receives "12.5"
      // and the order amount as text. parseDouble throws on null or non-numeric balance text.
      Double localDouble = Double.valueOf(Double.parseDouble(str) / 100.0D);
      if (localDouble.doubleValue() >= this.activity.orderAmount)
        this.activity.payWithCard();
      else
        this.activity.showPopup(String.valueOf(localDouble), String.valueOf(this.activity.orderAmount));
    }
    else
    {
      // Every non-"0" code shows the same fixed message, and the server's description is not
      // shown.
      this.activity.showError("校验失败");
    }
  }
}
