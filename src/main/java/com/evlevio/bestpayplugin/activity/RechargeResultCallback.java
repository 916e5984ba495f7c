/*
 * Handles an ampersand-separated recharge reply. A first field of "00" or "00000000" reports
 * success and ends the query; anything else hides loading and shows the second field, or the first
 * when there is only one.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeResultCallback implements Callback<String> {
	
	final RechargeActivity activity;
	
	RechargeResultCallback(RechargeActivity a) {
		this.activity = a;
	}

	@Override
	public void success(String s, Response response) {
		String[] return1 = s.split("\\&");
		if (return1[0].equals("00") || return1[0].equals("00000000")) {
			activity.onRechargeSuccess();
			activity.finishQuery();
		} else {
			activity.hideLoading();
			activity.showAlertMessage(return1.length > 1 ? return1[1] : return1[0]);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showAlertMessage("网络不给力哦…请再试一下~");
	}
}
