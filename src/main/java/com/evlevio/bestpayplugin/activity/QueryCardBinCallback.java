/*
 * Checks a card-BIN lookup reply against the card details IndentificationActivity already holds
 * before an SMS code is requested. The reply passes only if it succeeded, carries a result, and
 * its account length equals the length of the entered card number. The card type and then the bank
 * code are then compared with the activity's binInfo. A type mismatch stops the flow with an alert
 * only when binInfo's type contains "01" or "02". Only a bank-code match calls requestSmsCode, and
 * a network failure shows a retry message.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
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

  /**
   * Runs the same checks as success, but takes a response that is already typed.
   */
  private void handleCardBinResult(YZFResponse<QueryCardBinInfoResult> paramYZFResponse) {
    this.activity.dismissLoading();
    if ((paramYZFResponse.isSuccess()) && (paramYZFResponse.getResult() != null) && (paramYZFResponse.getResult().getAccountLength() == this.activity.cardNo.length())) {
      if (!this.activity.binInfo.getCardType().contains(paramYZFResponse.getResult().getCardType())) {
        if (this.activity.binInfo.getCardType().contains("01")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.debit_message));
          this.activity.showAlertDialog();
          return;
        }
        if (this.activity.binInfo.getCardType().contains("02")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.credit_message));
          this.activity.showAlertDialog();
          return;
        }
      }
      if (this.activity.binInfo.getBankCode().contains(paramYZFResponse.getResult().getBankCode())) {
        this.activity.requestSmsCode();
      } else {
        this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.card_not_belongs_to) + this.activity.binInfo.getBankDescription().substring(0, 4) + this.activity.getResources().getString(R.string.this_bank));
        this.activity.showAlertDialog();
      }
    } else {
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.bin_failed));
      this.activity.showAlertDialog();
    }
  }

  @Override
  public final void failure(RetrofitError paramRetrofitError) {
    this.activity.dismissLoading();
    this.activity.showAlertMessage(this.activity.getResources().getString(R.string.network_error_retry));
  }

  @Override
  public final void success(Object paramObject, Response paramResponse) {
    YZFResponse localYZFResponse = (YZFResponse)paramObject;
    // The loading indicator is dismissed before any branch, so it is gone whatever alert follows.
    this.activity.dismissLoading();

    // Example: if the lookup reports an account length of 16 but cardNo holds 19 characters, the
    // reply is treated as a failed lookup and bin_failed is shown, the same as a server error or a
    // missing result.
    if ((localYZFResponse.isSuccess()) && (localYZFResponse.getResult() != null) && (((QueryCardBinInfoResult)localYZFResponse.getResult()).getAccountLength() == this.activity.cardNo.length())) {
      // Matching is by substring: binInfo's card type must contain the type returned by the
      // lookup. On a mismatch "01" is tested before "02", so a type containing both gets
      // debit_message, and a type containing neither falls through to the bank check.
      if (!this.activity.binInfo.getCardType().contains(((QueryCardBinInfoResult)localYZFResponse.getResult()).getCardType())) {
        if (this.activity.binInfo.getCardType().contains("01")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.debit_message));
          this.activity.showAlertDialog();
          return;
        }
        if (this.activity.binInfo.getCardType().contains("02")) {
          this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.credit_message));
          this.activity.showAlertDialog();
          return;
        }
      }
      // The bank code is also matched by containment, and this is the only path that calls
      // requestSmsCode.
      if (this.activity.binInfo.getBankCode().contains(((QueryCardBinInfoResult)localYZFResponse.getResult()).getBankCode())) {
        this.activity.requestSmsCode();
      } else {
        // The message joins card_not_belongs_to, the first four characters of the bank description
        // and this_bank, so the description must be at least four characters long or substring
        // throws.
        this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.card_not_belongs_to) + this.activity.binInfo.getBankDescription().substring(0, 4) + this.activity.getResources().getString(R.string.this_bank));
        this.activity.showAlertDialog();
      }
    } else {
      this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.bin_failed));
      this.activity.showAlertDialog();
    }
  }
}
