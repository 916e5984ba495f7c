/*
 * Handles the reply to a bank-card payment request made from BankCardPaymentActivity. success()
 * casts the body to YZFResponse<String>, hides the loading indicator and routes on the result
 * string. A successful reply carrying "A" or "C" finishes the activity. Any other successful
 * result sets PAYRESULT true in the activity's extras and opens PaymentResultActivity_ for result
 * with request code 259. An unsuccessful reply shows its error message in the activity's dialog,
 * and a network failure shows a toast instead; handleResponse runs the same steps on an
 * already-typed response.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BankCardPaymentCallback implements Callback {
    /**
     * Activity whose loading indicator, dialog, extras bundle and navigation every path here
     * drives.
     */
    final BankCardPaymentActivity activity;

    BankCardPaymentCallback(BankCardPaymentActivity bankCardPaymentActivity) {
        this.activity = bankCardPaymentActivity;
    }

    private void handleResponse(YZFResponse<String> result) {
        this.activity.dismissLoading();
        if (result.isSuccess()) {
            // results "A" and "C" close the page without opening the result screen
            if (result.getResult().equals("A")) {
                this.activity.finish();
                return;
            } else if (result.getResult().equals("C")) {
                this.activity.finish();
                return;
            } else {
                Intent intent = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
                // This writes into the activity's own extras bundle, so the flag stays set there
                // for any later intent built from it.
                this.activity.extras.putBoolean("PAYRESULT", true);
                intent.putExtras(this.activity.extras);
                this.activity.startActivityForResult(intent, 259);
                return;
            }
        }
        // An unsuccessful reply with a null or empty error message leaves the screen unchanged
        // apart from the hidden loading indicator.
        if (!TextUtils.isEmpty(result.getErrorMsg())) {
            this.activity.getDialog().dismiss();
            this.activity.getDialog().setTitle("提示");
            this.activity.getDialog().setMessage(result.getErrorMsg());
            this.activity.getDialog().setPositiveButton("知道了", new FinishClickListener(this));
            this.activity.getDialog().show();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        this.activity.dismissLoading();
        this.activity.getDialog().dismiss();
        // Unlike an error reply, a transport failure closes the dialog and reports through a toast
        // with the query_order_failure string resource.
        this.activity.showToast(this.activity.getResources().getString(R.string.query_order_failure));
    }

    @SuppressWarnings("unchecked")
    @Override
	public final void success(final Object body, final Response rawResponse) {
        // This cast is unchecked, so the Retrofit call must deliver a YZFResponse or the cast
        // throws ClassCastException.
        YZFResponse<String> response = (YZFResponse<String>) body;
        this.activity.dismissLoading();
        if (response.isSuccess()) {
            // On a successful reply getResult() must be non-null, because equals is called on it
            // directly.
            if (response.getResult().equals("A")) {
                this.activity.finish();
                return;
            } else if (response.getResult().equals("C")) {
                this.activity.finish();
                return;
            } else {
                Intent intent = new Intent(this.activity.getApplicationContext(), PaymentResultActivity_.class);
                this.activity.extras.putBoolean("PAYRESULT", true);
                intent.putExtras(this.activity.extras);
                this.activity.startActivityForResult(intent, 259);
                return;
            }
        }
        if (!TextUtils.isEmpty(response.getErrorMsg())) {
            this.activity.getDialog().dismiss();
            this.activity.getDialog().setTitle("提示");
            this.activity.getDialog().setMessage(response.getErrorMsg());
            this.activity.getDialog().setPositiveButton("知道了", new FinishClickListener(this));
            this.activity.getDialog().show();
        }
    }
}
