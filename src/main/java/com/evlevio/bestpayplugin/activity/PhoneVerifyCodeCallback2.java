/*
 * Handles the reply to an SMS verification code request from IndentificationActivity. On network
 * failure or a server-reported error it shows a message and, if a countdown exists, cancels it and
 * re-enables the confirm button with its get label. On success it stores the returned phone flag
 * in the activity and under PHONE_FLAG in its arguments, shows verify_sent and sets codeSent.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PhoneVerifyCodeCallback2 implements Callback {
	final IndentificationActivity activity;
    PhoneVerifyCodeCallback2(IndentificationActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showAlertMessage(activity
				.getResources().getString(R.string.network_error));
		// The button is reset only when a timer exists; with none it is left as it is.
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
			activity.confirmButton.setEnabled(true);
			activity.confirmButton.setText("获取");
		}
	}

	@Override
	public final void success(Object verifyResult, Response response) {
		// Unchecked cast: a reply of another type throws before the loading indicator is hidden.
		@SuppressWarnings("unchecked")
		YZFResponse<PhoneVerifyCodeResult> rResponse = (YZFResponse<PhoneVerifyCodeResult>) verifyResult;
		activity.hideLoading();
		if (!rResponse.isSuccess()) {
			activity.getAlertDialog().showMessage(
					rResponse.getErrorMsg());
			activity.showAlert();
			if (activity.countDownTimer != null) {
				activity.countDownTimer.cancel();
				activity.confirmButton.setEnabled(true);
				activity.confirmButton.setText("获取");
			}
		} else {
			PhoneVerifyCodeResult queryResult = rResponse
					.getResult();
			activity.phoneFlag = queryResult.getPhoneFlag();
			// Null becomes "" so PHONE_FLAG is never stored as null.
			if (activity.phoneFlag == null) {
				activity.phoneFlag = "";
			}
			activity.arguments.putString("PHONE_FLAG",
					activity.phoneFlag);
			activity.getAlertDialog().showMessage(
					activity.getResources().getString(
							R.string.verify_sent));
			activity.showAlert();
			// codeSent is set only on this success path, after the alert is shown.
			activity.codeSent = true;
		}

	}

	/**
	 * Same handling as success on an already cast response.
	 */
	private final void handleVerifyCodeResult(YZFResponse<PhoneVerifyCodeResult> rResponse){
		activity.hideLoading();
		if (!rResponse.isSuccess()) {
			activity.getAlertDialog().showMessage(
					rResponse.getErrorMsg());
			activity.showAlert();
			if (activity.countDownTimer != null) {
				activity.countDownTimer.cancel();
				activity.confirmButton.setEnabled(true);
				activity.confirmButton.setText("获取");
			}
		} else {
			PhoneVerifyCodeResult queryResult = rResponse
					.getResult();
			activity.phoneFlag = queryResult.getPhoneFlag();
			if (activity.phoneFlag == null) {
				activity.phoneFlag = "";
			}
			activity.arguments.putString("PHONE_FLAG",
					activity.phoneFlag);
			activity.getAlertDialog().showMessage(
					activity.getResources().getString(
							R.string.verify_sent));
			activity.showAlert();
			activity.codeSent = true;
		}
	}
}
