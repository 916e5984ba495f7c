/*
 * Handles the reply to the bind-card request made by RechargeInputCardInfoActivity. A successful
 * BindCardBean calls onCardBound on the activity. Otherwise the loading indicator is hidden and
 * the server's error text is shown. A Retrofit failure shows a fixed retry message.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.model.BindCardBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BindCardCallback
  implements Callback
{
  final RechargeInputCardInfoActivity activity;

  BindCardCallback(RechargeInputCardInfoActivity paramRechargeInputCardInfoActivity)
  {
    this.activity = paramRechargeInputCardInfoActivity;
  }

  private void handleBindResult(BindCardBean result)
  {
    if (result.isSuccess()) {
      this.activity.onCardBound();
    } else {
      this.activity.hideLoading();
      this.activity.showError(result.getErrorMsg());
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError("网络不给力哦…请再试一下~");
  }

  public final void success(Object object, Response paramResponse)
  {
    BindCardBean result = (BindCardBean)object;
    if (result.isSuccess()) {
      // Unlike the error branch, the success branch does not hide the loading indicator here.
      this.activity.onCardBound();
    } else {
      this.activity.hideLoading();
      this.activity.showError(result.getErrorMsg());
    }
  }
}
