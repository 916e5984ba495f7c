/*
 * Turns a network reply into an outcome: a failure hides progress and shows a fixed message, while
 * a reply string is split on '&'.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ResultCodeCallback2 implements Callback {
	final RechargeInputCardInfoActivity activity;

	ResultCodeCallback2(RechargeInputCardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissProgress();
		activity.showError("网络不给力哦…请再试一下~");
	}

	@Override
	public void success(Object result, Response response) {
		handleResult((String)result);
	}

	private void handleResult(String resultString) {
		String[] parts = resultString.split("\\&");
		// "00&x" calls customMonitor with progress still showing; "05&Bad card" hides progress and
		// shows "Bad card".
		if (parts[0].equals("00")) {
			activity.customMonitor();
		} else {
			activity.dismissProgress();
			activity.showError(parts[1]);
		}
	}
}
