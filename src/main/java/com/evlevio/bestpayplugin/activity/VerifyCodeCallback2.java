/*
 * Handles the reply to a phone verification-code request on the recharge screen. On success, it
 * marks the code as requested, shows a confirmation and stores the phone flag from the result. On
 * a server or network failure, it shows an error and, when countDownTimer2 exists, stops it and
 * restores the button so the user can ask again.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class VerifyCodeCallback2 implements Callback {
    final RechargeActivity activity;

    VerifyCodeCallback2(RechargeActivity activity) {
        this.activity = activity;
    }

    private void handleVerifyCode(YZFResponse<PhoneVerifyCodeResult> data) {
        activity.hideLoading();
        if (data.isSuccess()) {
            activity.codeRequested = true;
            activity.showAlertMessage(activity.getResources().getString(R.string.verify_code_success));
            activity.phoneFlag = data.getResult().getPhoneFlag();
        } else {
            activity.showAlertMessage(data.getErrorMsg());
            if (activity.countDownTimer2 != null) {
                activity.countDownTimer2.cancel();
                activity.rechargeButton.setEnabled(true);
                activity.rechargeButton.setText("获取");
            }
        }
    }


    @Override
    public void success(Object obj, Response arg1) {
        // The loading dialog is hidden before either branch, so it is hidden after every reply,
        // successful or not.
        YZFResponse<PhoneVerifyCodeResult> data = (YZFResponse<PhoneVerifyCodeResult>) obj;
        activity.hideLoading();
        // getResult() must be non-null on success, since getPhoneFlag is called on it directly.
        if (data.isSuccess()) {
            activity.codeRequested = true;
            activity.showAlertMessage(activity.getResources().getString(R.string.verify_code_success));
            activity.phoneFlag = data.getResult().getPhoneFlag();
        } else {
            activity.showAlertMessage(data.getErrorMsg());
            if (activity.countDownTimer2 != null) {
                // Cancelling stops further onTick calls, which would otherwise keep the button
                // disabled; the text is reset to the same label that onFinish uses.
                activity.countDownTimer2.cancel();
                activity.rechargeButton.setEnabled(true);
                activity.rechargeButton.setText("获取");
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideLoading();
        activity.showAlertMessage("网络不给力哦…请再试一下~");
        if (activity.countDownTimer2 != null) {
            activity.countDownTimer2.cancel();
            activity.rechargeButton.setEnabled(true);
            activity.rechargeButton.setText("获取");
        }
    }
}
