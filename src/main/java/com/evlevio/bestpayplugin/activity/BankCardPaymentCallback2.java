/*
 * Receives the outcome of a bank card payment request for BankCardPaymentActivity and sends the
 * user to the payment result screen. For a successful response, the trimmed result code picks the
 * outcome: "C" reports a failure with the sub-bank-not-supported message, "A" or "D" report
 * success marked as accepted, and any other code reports plain success. Each of these paths writes
 * into the activity's extras bundle, copies that bundle into an intent for PaymentResultActivity_
 * and starts it for result with request code 259. A Retrofit failure takes the same route as a
 * failed payment and carries the timeout message.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BankCardPaymentCallback2
  implements Callback
{
  /**
   * The activity whose loading indicator, resources and shared extras bundle every branch below
   * reads or changes.
   */
  final BankCardPaymentActivity activity;

  BankCardPaymentCallback2(BankCardPaymentActivity paramBankCardPaymentActivity)
  {
    this.activity = paramBankCardPaymentActivity;
  }

  private void handleCardPayResponse(YZFResponse<String> paramYZFResponse)
  {
    this.activity.hideLoading();
    if (paramYZFResponse.isSuccess())
    {
      // The result code is trimmed before the comparison, so a reply of " C " still selects this
      // branch.
      if (paramYZFResponse.getResult().trim().equals("C"))
      {
        Intent localIntent2 = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
        // extras belongs to the activity, so the PAYRESULT and ERRORMSG values written here stay
        // in that bundle after the result screen starts.
        this.activity.extras.putBoolean("PAYRESULT", false);
        this.activity.extras.putString("ERRORMSG", this.activity.getResources().getString(R.string.yzf_error_subbank_not_support));
        localIntent2.putExtras(this.activity.extras);
        this.activity.startActivityForResult(localIntent2, 259);
      }
      else if ((paramYZFResponse.getResult().trim().equals("A")) || (paramYZFResponse.getResult().trim().equals("D")))
      {
        Intent localIntent1 = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
        this.activity.extras.putBoolean("PAYRESULT", true);
        // Only the A and D codes add the accepted flag; the fallback branch reports success
        // without it.
        this.activity.extras.putBoolean(BundleKeys.IS_ACCEPTED_KEY, true);
        localIntent1.putExtras(this.activity.extras);
        this.activity.startActivityForResult(localIntent1, 259);
      }
      else
      {
        Intent localIntent3 = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
        this.activity.extras.putBoolean("PAYRESULT", true);
        localIntent3.putExtras(this.activity.extras);
        this.activity.startActivityForResult(localIntent3, 259);
      }
    }
    else if (!TextUtils.isEmpty(paramYZFResponse.getErrorMsg()))
    {
      this.activity.showError(paramYZFResponse.getErrorMsg());
      return;
    }
  }

  public final void failure(RetrofitError paramRetrofitError)
  {
    // Every Retrofit error ends up here and is shown as a payment timeout, whatever its actual
    // cause.
    paramRetrofitError.printStackTrace();
    this.activity.hideLoading();
    Intent localIntent = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
    this.activity.extras.putBoolean("PAYRESULT", false);
    this.activity.extras.putString("ERRORMSG", this.activity.getResources().getString(R.string.yzf_error_paytimeout));
    localIntent.putExtras(this.activity.extras);
    this.activity.startActivityForResult(localIntent, 259);
  }

  public final void success(Object paramObject, Response paramResponse)
  {
    // Callback is raw, so the body has to be cast: it must be a YZFResponse whose result is a
    // String, or the casts below throw ClassCastException.
    YZFResponse resp = (YZFResponse)paramObject;
    this.activity.hideLoading();
    if (resp.isSuccess())
    {
      if (((String)resp.getResult()).trim().equals("C"))
      {
        Intent localIntent2 = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
        this.activity.extras.putBoolean("PAYRESULT", false);
        this.activity.extras.putString("ERRORMSG", this.activity.getResources().getString(R.string.yzf_error_subbank_not_support));
        localIntent2.putExtras(this.activity.extras);
        this.activity.startActivityForResult(localIntent2, 259);
      }
      else if ((((String)resp.getResult()).trim().equals("A")) || (((String)resp.getResult()).trim().equals("D")))
      {
        Intent localIntent1 = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
        this.activity.extras.putBoolean("PAYRESULT", true);
        this.activity.extras.putBoolean(BundleKeys.IS_ACCEPTED_KEY, true);
        localIntent1.putExtras(this.activity.extras);
        this.activity.startActivityForResult(localIntent1, 259);
      }
      else
      {
        Intent localIntent3 = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
        this.activity.extras.putBoolean("PAYRESULT", true);
        localIntent3.putExtras(this.activity.extras);
        this.activity.startActivityForResult(localIntent3, 259);
      }
    }
    else if (!TextUtils.isEmpty(resp.getErrorMsg()))
    {
      // A failed response with a null or empty message only hides the loading indicator and opens
      // no screen.
      this.activity.showError(resp.getErrorMsg());
    }
  }
}
