/*
 * Retrofit callback for a card BIN query made by InputCardActivity. On success it hides the
 * loading indicator and checks three things in turn: the returned card type against the activity's
 * bankSupport setting, the bank against the selected bank's merchant list, and the account length
 * against the typed card number. Any mismatch shows an alert. If all pass, it starts
 * IndentificationActivity_ with the query result. A network failure shows the network error text.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class InputCardQueryCallback implements Callback
{
  final InputCardActivity activity;

  InputCardQueryCallback(InputCardActivity activity)
  {
    this.activity = activity;
  }

  private void handleQueryResponse(YZFResponse<QueryCardBinInfoResult> yzfResponse)
  {
    this.activity.hideLoading();
    if (yzfResponse.isSuccess())
    {
      QueryCardBinInfoResult localQueryCardBinInfoResult = yzfResponse.getResult();
      String str = localQueryCardBinInfoResult.getCardType();
      // A bankSupport of "00" skips every card type check; any other value limits which types
      // pass.
      if (!"00".equals(this.activity.bankSupport))
      {
        // Type "1" passes only when bankSupport is "01", and type "2" only when it is "02". Types
        // "3" and "4" are refused for every bankSupport except "00". Example: bankSupport "01"
        // with type "2" fails the first test and hits the second alert.
        if (("1".equals(str)) && (!"01".equals(this.activity.bankSupport)))
        {
          this.activity.getAlertDialog().showAlertMessage("支付不支持储蓄卡");
          this.activity.showAlert();
          return;
        }
        if (("2".equals(str)) && (!"02".equals(this.activity.bankSupport)))
        {
          this.activity.getAlertDialog().showAlertMessage("支付不支持信用卡");
          this.activity.showAlert();
          return;
        }
        if (("3".equals(str)) || ("4".equals(str)))
        {
          this.activity.getAlertDialog().showAlertMessage("暂不支持此类型卡");
          this.activity.showAlert();
          return;
        }
      }
      // A probe BindCard that carries only the bank code plus "_QB2C" is matched with contains, so
      // the match depends on how BindCard defines equals.
      BindCard localBindCard = new BindCard();
      localBindCard.setBankCode(localQueryCardBinInfoResult.getBankCode() + "_QB2C");
      if (!this.activity.selectedBank.getMerchantBank().contains(localBindCard))
      {
        this.activity.getAlertDialog().showAlertMessage("不支持该类型银行卡");
        this.activity.showAlert();
        return;
      }
      // The check needs a card type and a returned account length equal to the typed number's
      // length; for example, 16 against a 19-digit entry falls through to the mismatch alert.
      if ((localQueryCardBinInfoResult.getCardType() != null) && (localQueryCardBinInfoResult.getAccountLength() == this.activity.cardNumber.length()))
      {
        Intent localIntent = new Intent(this.activity, IndentificationActivity_.class);
        // The activity's incoming extras are copied so the next screen keeps them, and the query
        // result and card number are added on top.
        Bundle localBundle = new Bundle(this.activity.extras);
        localBundle.putSerializable("QueryCardBinInfoResult", localQueryCardBinInfoResult);
        localBundle.putString("cardNo", this.activity.cardNumber);
        localIntent.putExtras(localBundle);
        // The result comes back to InputCardActivity's onActivityResult under request code 260.
        this.activity.startActivityForResult(localIntent, 260);
        return;
      }
      this.activity.getAlertDialog().showAlertMessage(this.activity.getResources().getString(R.string.card_no_length_mismatch));
      this.activity.showAlert();
      return;
    }
    // A failed response shows the server's error text unchanged.
    this.activity.getAlertDialog().showAlertMessage(yzfResponse.getErrorMsg());
    this.activity.showAlert();
  }

  @Override
  public final void failure(RetrofitError retrofitError)
  {
    this.activity.showAlertMessage(this.activity.getResources().getString(R.string.network_error));
  }

  @Override
  public final void success(Object paramObject, Response paramResponse)
  {
    // The body is cast to a raw YZFResponse, so a body of another type throws ClassCastException
    // here or when getResult is read.
    handleQueryResponse((YZFResponse)paramObject);
  }
}
