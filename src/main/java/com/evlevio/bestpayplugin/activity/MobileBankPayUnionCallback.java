/*
 * Retrofit callback for a union-info request made by MobileBankPayActivity. Both paths hide the
 * loading indicator. A return code of "0000" hands the auth code to startUnionPay2; any other
 * code, or a network failure, shows an alert.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.UnionInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MobileBankPayUnionCallback implements Callback
{
  final MobileBankPayActivity activity;

  MobileBankPayUnionCallback(MobileBankPayActivity activity)
  {
    this.activity = activity;
  }

  private void handleUnionInfo(UnionInfo paramUnionInfo)
  {
    this.activity.hideLoading();
    // Any code other than "0000", including null, is treated as an error and shows the server's
    // description under the standard dialog title.
    if (!"0000".equals(paramUnionInfo.getRetncode()))
    {
      this.activity.getAlertDialog().showAlertResId(R.string.yzf_alert_dialog_title);
      this.activity.getAlertDialog().showAlertMessage(paramUnionInfo.getRetndesc());
      this.activity.showAlert();
      return;
    }
    MobileBankPayActivity.startUnionPay2(this.activity, paramUnionInfo.getAuthcode());
  }

  @Override
  public final void failure(RetrofitError paramRetrofitError)
  {
    // The stack trace is printed before the alert, so the underlying network error still reaches
    // the log.
    paramRetrofitError.printStackTrace();
    this.activity.hideLoading();
    this.activity.showAlertMessage(this.activity.getResources().getString(R.string.network_error));
  }

  @Override
  public final void success(Object paramObject, Response paramResponse)
  {
    handleUnionInfo((UnionInfo)paramObject);
  }
}
