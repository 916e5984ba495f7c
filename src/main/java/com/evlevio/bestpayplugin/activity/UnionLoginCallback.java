/*
 * Handles the union-login reply for the recharge screen. After loading is hidden, a return code of
 * "0000" starts the union pay flow with the returned auth code, and any other code shows the
 * returned description.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.model.UnionInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UnionLoginCallback implements Callback<UnionInfo> {

	final RechargeActivity activity;

	UnionLoginCallback(RechargeActivity a) {
		this.activity = a;
	}

	@Override
	public void success(UnionInfo info, Response response) {
		activity.hideLoading();

		if (!"0000".equals(info.getRetncode())) {
			activity.showAlertMessage(info.getRetndesc());
		} else {
			RechargeActivity.startUnionPay(activity, info.getAuthcode());
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showAlertMessage("进入银联失败，请稍后再试");
	}
}
