/*
 * Turns the plain-text payment reply for RechargeInputCardInfoActivity into extras for the payment
 * result screen. The reply is split on '|' and its first field is a status code. "000000" and "05"
 * count as success only if RechargeInputCardInfoActivity.verifyChecksum accepts the whole reply
 * string, and "05" is also marked as accepted. Any other code is a failure that carries the second
 * field as its message. Every parsed reply then records the merchant name, order sequence and
 * recharge amount and opens PaymentResultActivity_ with request code 259. A Retrofit failure only
 * shows a retry message.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.constant.BundleKeys;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PaymentResultCallback2
  implements Callback
{
  final RechargeInputCardInfoActivity activity;

  PaymentResultCallback2(RechargeInputCardInfoActivity paramRechargeInputCardInfoActivity)
  {
    this.activity = paramRechargeInputCardInfoActivity;
  }

  private void handlePaymentResult(String paramString)
  {
    this.activity.hideLoading();
    String[] arrayOfString = paramString.split("\\|");
    // The merchant label is written before the status is checked, so it is set for every parsed
    // reply, whether it succeeds or fails.
    this.activity.extras.putString("MERCHANTNAME", "银行卡快捷充值");
    if ((arrayOfString[0].equals("000000")) || (arrayOfString[0].equals("05")))
    {
      // The checksum covers the whole reply string, not just the status field.
      boolean bool = RechargeInputCardInfoActivity.verifyChecksum(paramString);
      if (bool)
      {
        this.activity.extras.putBoolean("PAYRESULT", true);
        if (arrayOfString[0].equals("05"))
          this.activity.extras.putBoolean(BundleKeys.IS_ACCEPTED_KEY, true);
      }
      else {
        // A failed checksum turns a success code into a failed payment; any ERRORMSG already in
        // the shared bundle is left as it was.
        this.activity.extras.putBoolean("PAYRESULT", false);
      }
    }
    else {
       this.activity.extras.putBoolean("PAYRESULT", false);
       this.activity.extras.putString("ERRORMSG", arrayOfString[1]);
    }
    this.activity.extras.putString("ORDERSEQ", this.activity.extras.getString("ORDERSEQ"));
    this.activity.extras.putString("ORDERAMOUNT", String.format("%s", new Object[] { this.activity.rechargeAmount }));
    Intent localIntent = new Intent(this.activity, PaymentResultActivity_.class);
    localIntent.putExtras(this.activity.extras);
    this.activity.startActivityForResult(localIntent, 259);
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    this.activity.hideLoading();
    this.activity.showError("网络不给力哦…请再试一下~");
  }

  public final void success(Object object, Response paramResponse)
  {
    String paymentResultStr = (String)object;
    this.activity.hideLoading();
    // Example: "05|accepted" splits into ["05", "accepted"]. The '|' is escaped because split
    // takes a regex, in which a bare | would match the empty string.
    String[] arrayOfString = paymentResultStr.split("\\|");
    this.activity.extras.putString("MERCHANTNAME", "银行卡快捷充值");
    if ((arrayOfString[0].equals("000000")) || (arrayOfString[0].equals("05")))
    {
      boolean bool = RechargeInputCardInfoActivity.verifyChecksum(paymentResultStr);
      if (bool)
      {
        this.activity.extras.putBoolean("PAYRESULT", true);
        if (arrayOfString[0].equals("05"))
          this.activity.extras.putBoolean(BundleKeys.IS_ACCEPTED_KEY, true);
      }
      else {
        // A success code whose checksum fails writes no error message, so the result screen gets
        // whatever ERRORMSG the bundle already holds.
        this.activity.extras.putBoolean("PAYRESULT", false);
      }
    }
    else {
      this.activity.extras.putBoolean("PAYRESULT", false);
      // A failing reply that contains no '|' reports its own status code as the message.
      this.activity.extras.putString("ERRORMSG", arrayOfString.length > 1 ? arrayOfString[1] : arrayOfString[0]);
    }
    // ORDERSEQ is written back with the value the bundle already holds; a missing key comes back
    // from getString as null and is stored as null.
    this.activity.extras.putString("ORDERSEQ", this.activity.extras.getString("ORDERSEQ"));
    // The %s format renders rechargeAmount through String.valueOf, so a null amount becomes the
    // text "null".
    this.activity.extras.putString("ORDERAMOUNT", String.format("%s", new Object[] { this.activity.rechargeAmount }));
    Intent localIntent = new Intent(this.activity, PaymentResultActivity_.class);
    localIntent.putExtras(this.activity.extras);
    this.activity.startActivityForResult(localIntent, 259);
  }
}
