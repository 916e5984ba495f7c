/*
 * Handles the customer-info query for the fast-recharge screen: on success it puts the result into
 * the activity's shared extras and opens the card-entry activity for a result with request code
 * 257.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CustomerInfoCallback implements Callback<YZFResponse<QueryCusetomerInfos>> {

	final RechargeBankCardFastActivity activity;

	CustomerInfoCallback(RechargeBankCardFastActivity a) {
		this.activity = a;
	}

	@Override
	public void success(YZFResponse<QueryCusetomerInfos> response, Response response2) {
		activity.hideLoading();
		// An unsuccessful response only hides the loading indicator; no error message is shown.
		if (response.isSuccess()) {
			activity.extras.putSerializable("QUERYCUSETOMERINFOS", response.getResult());
			Intent intent = new Intent();
			intent.putExtras(activity.extras);
			intent.setClass(activity, RechargeInputCardInfoActivity_.class);
			activity.startActivityForResult(intent, 257);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showError("网络不给力哦…请再试一下~");
	}
}
