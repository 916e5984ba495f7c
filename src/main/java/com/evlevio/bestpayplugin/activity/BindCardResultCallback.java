package com.evlevio.bestpayplugin.activity;

import android.util.Log;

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
  final IndentificationActivity activity;

  BindCardResultCallback(IndentificationActivity paramIndentificationActivity)
  {
    this.activity = paramIndentificationActivity;
  }

  private void handleBindCardResult(BindCardBean paramBindCardBean)
  {
    this.activity.dismissLoading();
    Log.d("payflow", "绑卡成功" + paramBindCardBean.toString());
    BindCard localBindCard = new BindCard();

    localBindCard.setBankName(this.activity.selectedBank.getBankDescription());
    localBindCard.decodeMap.put("certNo", this.activity.certNo);
    localBindCard.setBankCode(this.activity.selectedBank.getBankCode());
    localBindCard.decodeMap.put("cvv2", this.activity.cvv2);
    localBindCard.decodeMap.put("validate", this.activity.validDate);
    localBindCard.decodeMap.put("name", this.activity.realName);
    localBindCard.decodeMap.put("cardNo", this.activity.cardNo);
    localBindCard.setBindingFlag(this.activity.bundle.getString("PHONE_FLAG"));
    localBindCard.setPhone(this.activity.phone);
    this.activity.bundle.putString(Constants.CARD_INFO, this.activity.cardInfo);

    if (paramBindCardBean.isSuccess()) {
      Map localMap = PayParamBuilder2.buildQuickPayParams(localBindCard, this.activity.bundle, this.activity.phoneFlag, "00");
      this.activity.apiManager.getQuickPayService().quickPay(localMap, this.activity.quickPayCallback);
    } else {
      this.activity.getAlertDialog().setMessage(paramBindCardBean.getErrorMsg());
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
    BindCardBean localBindCardBean = (BindCardBean)paramObject;
    this.activity.dismissLoading();
    Log.d("payflow", "绑卡成功" + localBindCardBean.toString());
    BindCard localBindCard = new BindCard();

    localBindCard.setBankName(this.activity.selectedBank.getBankDescription());
    localBindCard.decodeMap.put("certNo", this.activity.certNo);
    localBindCard.setBankCode(this.activity.selectedBank.getBankCode());
    localBindCard.decodeMap.put("cvv2", this.activity.cvv2);
    localBindCard.decodeMap.put("validate", this.activity.validDate);
    localBindCard.decodeMap.put("name", this.activity.realName);
    localBindCard.decodeMap.put("cardNo", this.activity.cardNo);
    localBindCard.setBindingFlag(this.activity.bundle.getString("PHONE_FLAG"));
    localBindCard.setPhone(this.activity.phone);
    this.activity.bundle.putString(Constants.CARD_INFO, this.activity.cardInfo);

    if (localBindCardBean.isSuccess()) {
      Map localMap = PayParamBuilder2.buildQuickPayParams(localBindCard, this.activity.bundle, this.activity.phoneFlag, "00");
      this.activity.apiManager.getQuickPayService().quickPay(localMap, this.activity.quickPayCallback);
    } else {
      this.activity.getAlertDialog().setMessage(localBindCardBean.getErrorMsg());
      this.activity.showAlertDialog();
    }
  }
}
