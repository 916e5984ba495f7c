/*
 * Reports the outcome of a points verification-code request on PayActivity. A result of "0000"
 * shows a toast, any other result an error dialog, and a network failure a toast with the
 * request_error_tip string. Every path hides the loading indicator first.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.IntegraGetCodeResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class IntegraGetCodeCallback implements Callback {
    final PayActivity activity;

    IntegraGetCodeCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }

	private void handleResult(IntegraGetCodeResult result) {
		activity.dismissLoading();
		if (result.getResult().equals("0000")) {
			activity.showToast("验证码发送成功");
		} else {
			activity.showErrorDialog("验证码发送失败");
		}

	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		activity.showToast(activity.getResources().getString(
				R.string.request_error_tip));
	}

	@Override
	public void success(Object result, Response response) {
		IntegraGetCodeResult e = (IntegraGetCodeResult) result;
		activity.dismissLoading();
		if (e.getResult().equals("0000")) {
			activity.showToast("验证码发送成功");
		} else {
			activity.showErrorDialog("验证码发送失败");
		}

	}
}
