/*
 * Parses the payment result as a plain "code&message" string. Depending on the code, it finishes
 * the flow, opens the payment page, or shows the message.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PayResultCallback implements Callback {
    final RechargeActivity activity;

    PayResultCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    private void handlePayResult(String result) {
        // 00&成功
        String[] resultArray = result.split("\\&");
        if (resultArray[0].equals("00")) {
            if (activity.directResult) {
                activity.onPayFinished();
            } else {
                activity.openPayUrl(activity.payUrl);
            }
        } else {
            // 失败
            activity.hideLoading();
            activity.showMessage(resultArray[1]);
        }
    }

    @Override
    public void success(Object arg0, Response arg1) {
        // For example, "00&..." counts as success, while "01&no funds" hides the loading dialog
        // and shows "no funds". A non-"00" body must contain '&' for resultArray[1] to exist.
        String data = (String) arg0;
        String[] resultArray = data.split("\\&");
        if (resultArray[0].equals("00")) {
            // With directResult set, the activity finishes the flow itself; otherwise it opens the
            // stored payUrl.
            if (activity.directResult) {
                activity.onPayFinished();
            } else {
                activity.openPayUrl(activity.payUrl);
            }
        } else {
            // 失败
            activity.hideLoading();
            activity.showMessage(resultArray[1]);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideLoading();
        // Transport errors hide the loading dialog and show a fixed retry message.
        activity.showMessage("网络不给力哦…请再试一下~");
    }
}
