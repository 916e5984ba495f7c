package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class QueryCardBinCallback
  implements Callback
{
  final IndentificationActivity activity;

  QueryCardBinCallback(IndentificationActivity paramIndentificationActivity)
  {
    this.activity = paramIndentificationActivity;
  }

  private void handleCardBinResult(YZFResponse<QueryCardBinInfoResult> paramYZFResponse) {
    this.activity.dismissLoading();
    if ((paramYZFResponse.isSuccess()) && (paramYZFResponse.getResult() != null) && (((QueryCardBinInfoResult)paramYZFResponse.getResult()).getAccountLength() == this.activity.cardNo.length())) {
      if (!this.activity.selectedBank.getCardType().contains(((QueryCardBinInfoResult)paramYZFResponse.getResult()).getCardType())) {
        if (this.activity.selectedBank.getCardType().contains("01")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165470));
          this.activity.showAlertDialog();
          return;
        }
        if (this.activity.selectedBank.getCardType().contains("02")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165471));
          this.activity.showAlertDialog();
          return;
        }
      }
      if (this.activity.selectedBank.getBankCode().contains(((QueryCardBinInfoResult)paramYZFResponse.getResult()).getBankCode())) {
        this.activity.onCardBinVerified();
      } else {
        this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165472) + this.activity.selectedBank.getBankDescription().substring(0, 4) + this.activity.getResources().getString(2131165473));
        this.activity.showAlertDialog();
      }
    } else {
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165474));
      this.activity.showAlertDialog();
    }
  }

  @Override
  public final void failure(RetrofitError paramRetrofitError) {
    this.activity.dismissLoading();
    this.activity.showError(this.activity.getResources().getString(2131165207));
  }

  @Override
  public final void success(Object paramObject, Response paramResponse) {
    YZFResponse localYZFResponse = (YZFResponse)paramObject;
    this.activity.dismissLoading();

    if ((localYZFResponse.isSuccess()) && (localYZFResponse.getResult() != null) && (((QueryCardBinInfoResult)localYZFResponse.getResult()).getAccountLength() == this.activity.cardNo.length())) {
      if (!this.activity.selectedBank.getCardType().contains(((QueryCardBinInfoResult)localYZFResponse.getResult()).getCardType())) {
        if (this.activity.selectedBank.getCardType().contains("01")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165470));
          this.activity.showAlertDialog();
          return;
        }
        if (this.activity.selectedBank.getCardType().contains("02")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165471));
          this.activity.showAlertDialog();
          return;
        }
      }
      if (this.activity.selectedBank.getBankCode().contains(((QueryCardBinInfoResult)localYZFResponse.getResult()).getBankCode())) {
        this.activity.onCardBinVerified();
      } else {
        this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165472) + this.activity.selectedBank.getBankDescription().substring(0, 4) + this.activity.getResources().getString(2131165473));
        this.activity.showAlertDialog();
      }
    } else {
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(2131165474));
      this.activity.showAlertDialog();
    }
  }
}
