/*
 * Handles the reply to a card payment made from YZFCardPayActivity. A return code of exactly "0"
 * sets PAYRESULT to true in the activity's args and opens PaymentResultActivity_ for result with
 * request code 0. Any other code shows the return description when it is non-empty; otherwise it
 * only hides the loading indicator. A Retrofit failure shows the network_error string.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.WingCardPayResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class WingCardPayCallback2
  implements Callback
{
  final YZFCardPayActivity activity;

  WingCardPayCallback2(YZFCardPayActivity paramYZFCardPayActivity)
  {
    this.activity = paramYZFCardPayActivity;
  }

  private void handleWingPayResult(WingCardPayResult paramWingCardPayResult)
  {
    this.activity.hideLoading();
    String str = paramWingCardPayResult.getReturnCode();
    if (str.equals("0"))
    {
      Intent localIntent = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
      this.activity.args.putBoolean("PAYRESULT", true);
      localIntent.putExtras(this.activity.args);
      this.activity.startActivityForResult(localIntent, 0);
    }
    else if (!TextUtils.isEmpty(paramWingCardPayResult.getReturnDesc()))
    {
      this.activity.showError(paramWingCardPayResult.getReturnDesc());
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError(this.activity.getResources().getString(R.string.network_error));
  }

  public final void success(Object object, Response paramResponse)
  {
    // Callback is raw, so the body must be a WingCardPayResult, or this cast throws
    // ClassCastException.
    WingCardPayResult result = (WingCardPayResult)object;
    this.activity.hideLoading();
    String str = result.getReturnCode();
    // equals is called on the code itself, so the reply must carry a return code; a null code
    // would throw NullPointerException here.
    if (str.equals("0"))
    {
      Intent localIntent = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
      // PAYRESULT is written into the activity's args before args is copied into the intent, so
      // the flag stays set in that bundle.
      this.activity.args.putBoolean("PAYRESULT", true);
      localIntent.putExtras(this.activity.args);
      this.activity.startActivityForResult(localIntent, 0);
    }
    else if (!TextUtils.isEmpty(result.getReturnDesc()))
    {
      this.activity.showError(result.getReturnDesc());
    }
  }
}
