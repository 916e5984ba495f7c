/*
 * Handles the '&'-separated reply to a recharge submit. The first field "00" means go on to the
 * WAP order. Anything else ends with an error.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback handler for the recharge submit result.
 */
final class RechargeSubmitCallback implements Callback {

    final RechargeActivity activity;

    RechargeSubmitCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object returnValue, Response response) {
        String[] params = ((String) returnValue).split("\\&");
        if (params[0].equals("00")) {
            // The progress indicator is left showing here because the order submission continues
            // the same flow.
            activity.submitWapOrder(activity.amountInFen);
        } else {
            activity.hideProgress();
            // Example: "01&limit exceeded" shows "limit exceeded"; a reply without '&' is shown
            // whole.
            activity.showError(params.length > 1 ? params[1] : params[0]);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        activity.hideProgress();
        activity.showError("网络不给力哦…请再试一下~");
    }
}
