/*
 * Handles the reply to the openTyb request that ConfirmClickListener starts. Both success and
 * failure first hide the loading dialog and then show an alert through the result activity. On
 * error code "000000", it also saves the open state as true for the account in the activity's
 * extras, the same store AgreementCheckedListener writes to when the box is toggled.
 */
package com.evlevio.bestpayplugin.activity;

import android.util.Log;

import com.evlevio.bestpayplugin.model.OpenTyb;
import com.evlevio.bestpayplugin.model.ResponseJson;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class OpenTybCallback implements Callback {
    final PaymentResultActivity activity;

    OpenTybCallback(PaymentResultActivity activity) {
        this.activity = activity;
    }

    private void handleOpenResult(ResponseJson<OpenTyb> data) {

        activity.getProgressDialog().hideLoading();

        if (data != null && "000000".equals(data
                .getERRORCODE())) {
            PayChoiceStore.saveOpenState(true, activity.extras.getString("ACCOUNTID"));
            activity.getAlertDialog().showAlertMessage("添益宝开通成功");
            activity.showAlert();
        } else {
            activity.getAlertDialog().showAlertMessage(
                    data.getERRORMSG());
            activity.showAlert();
        }
    }



    @Override
    public void success(Object arg0, Response arg1) {
        ResponseJson<OpenTyb> data = (ResponseJson<OpenTyb>) arg0;
        activity.getProgressDialog().hideLoading();

        if (data != null && "000000".equals(data
                .getERRORCODE())) {
            PayChoiceStore.saveOpenState(true, activity.extras.getString("ACCOUNTID"));
            activity.getAlertDialog().showAlertMessage("添益宝开通成功");
            activity.showAlert();
        } else {
            // A null body shows a fixed failure text instead of a server message.
            activity.getAlertDialog().showAlertMessage(data != null ? data.getERRORMSG() : "添益宝开通失败");
            activity.showAlert();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.getProgressDialog().hideLoading();
        // The log joins the error message and the raw response, and either may print as null.
        Log.i("PaymentResultActivity", "error info:" + error.getMessage() + error.getResponse());
        activity.getAlertDialog().showAlertMessage("添益宝开通失败");
        activity.showAlert();
    }
}
