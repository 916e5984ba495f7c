/*
 * Reports the result of sending a verification code for PayActivity as toasts only. It logs the
 * bean's toString(), then shows either a fixed success text or the bean's error message. A network
 * failure is only written to the Android log and shows the user nothing.
 */
package com.evlevio.bestpayplugin.activity;

import android.util.Log;

import com.evlevio.bestpayplugin.model.PayVerifyCodeBean;
import com.evlevio.common.homewatch.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class VerifyCodeCallback implements Callback {
    final PayActivity activity;

    VerifyCodeCallback(PayActivity payActivity) {
        this.activity= payActivity ;
    }

	private void handleResponse(PayVerifyCodeBean result) {
		Logger.info(PayActivity.TAG,
				"请求成功返回值" + result.toString());
		if (result.isSuccess()) {
			this.activity.showToast("验证码发送成功");
		} else {
			this.activity.showToast(result.getErrorMsg());

		}

	}

	@Override
	public void failure(RetrofitError error) {
		Log.i(PayActivity.TAG, "请求失败返回信息" + error.getMessage());
	}

	@Override
	public void success(Object result, Response response) {
		PayVerifyCodeBean e = (PayVerifyCodeBean) result;
		Logger.info(PayActivity.TAG,
				"请求成功返回值" + e.toString());
		if (e.isSuccess()) {
			this.activity.showToast("验证码发送成功");
		} else {
			this.activity.showToast(e.getErrorMsg());
		}

	}
}
