/*
 * Handles a reply string: a failure hides progress and shows a fixed message; a reply passes when
 * its first '&' field is "00" or "00000000".
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SuccessCodeCallback implements Callback {
	final RechargeInputCardInfoActivity activity;

	SuccessCodeCallback(RechargeInputCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissProgress();
		activity.showError("网络不给力哦…请再试一下~");
	}

	@Override
	public void success(Object result, Response response) {
		handleCodeResult((String)result);
	}

	private void handleCodeResult(String resultString) {
		String[] parts = resultString.split("\\&");
		// Otherwise, as with "10&Wrong code", it shows "Wrong code" without dismissing progress.
		if ((parts[0].equals("00")) || (parts[0].equals("00000000"))) {
			activity.onCodeVerified();
		} else {
			activity.showError(parts[1]);
		}
	}
}
