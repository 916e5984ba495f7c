/*
 * Handles the '&'-separated reply to a result-code request on the pay screen. A first field of
 * "00" goes on to the second quick-pay step. Anything else shows a fixed error. A network failure
 * shows a toast.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback handler for the result code request.
 */
final class ResultCodeCallback implements Callback {

    final PayActivity activity;

    ResultCodeCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object returnValue, Response response) {
        String resultCode = ((String) returnValue).split("\\&")[0];
        if (resultCode.equals("00")) {
            // Progress stays visible because quickPay2 continues the same operation.
            activity.quickPay2();
        } else {
            activity.hideProgress();
            // The server's own text is not shown; the local resultcodefail string is used for
            // every non-"00" code.
            activity.showErrorDialog(activity.getString(R.string.resultcodefail));
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        activity.hideProgress();
        activity.showToast(activity.getResources().getString(R.string.webfail));
    }
}
