/*
 * Handles the reply to a phone verification-code request from PayActivity. A successful
 * YZFResponse stores the result's phone flag in the activity's payOrderId and shows a toast.
 * Otherwise the error message appears in a dialog. A network failure hides loading and shows a
 * toast.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PhoneVerifyCodeCallback implements Callback {
    final PayActivity activity;

    PhoneVerifyCodeCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }
	private void handleResponse(YZFResponse<PhoneVerifyCodeResult> result) {
		this.activity.dismissLoading();
		if(result.isSuccess()){
            this.activity.payOrderId = result.getResult().getPhoneFlag();
            this.activity.showToast("验证码发送成功");
        } else {
        	this.activity.showErrorDialog(result.getErrorMsg());
        }
	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		activity.showToast(activity.getResources().getString(R.string.request_error_tip));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Object response, Response rawResponse) {
		YZFResponse<PhoneVerifyCodeResult> result= (YZFResponse<PhoneVerifyCodeResult>) response;
		activity.dismissLoading();
		if(result.isSuccess()){
            // When isSuccess() is true, getResult() must be non-null, or reading the phone flag
            // throws.
            this.activity.payOrderId = result.getResult().getPhoneFlag();
            this.activity.showToast("验证码发送成功");
        } else {
        	activity.showErrorDialog(result.getErrorMsg());
        }
	}
}
