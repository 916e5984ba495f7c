/*
 * Handles a text query for the fast-recharge screen: any reply other than "9999" after trimming is
 * shown as the subtitle and also yields maxAmount.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeBankCardFastQueryCallback implements Callback<String> {

	final RechargeBankCardFastActivity activity;

	RechargeBankCardFastQueryCallback(RechargeBankCardFastActivity a) {
		this.activity = a;
	}

	@Override
	public void success(String return1, Response response) {
		activity.hideLoading();

		if (!return1.toString().trim().equals("9999")) {
			activity.subtitle.setText(return1);
			// Takes the text after the first "每笔" up to the next "元", so "单日5000元，每笔2000元" gives
			// "2000".
			activity.maxAmount = return1.split("每笔")[1].split("元")[0];
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showError("网络不给力哦…请再试一下~");
	}
}
