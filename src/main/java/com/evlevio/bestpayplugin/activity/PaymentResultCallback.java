/*
 * Parses a pipe-separated payment reply for the recharge screen. When the first field is "000000"
 * or "05", it stores the sign-check outcome, the merchant name and the order amount in the shared
 * extras, then opens the result activity with request code 259. Any other code shows the reply's
 * second field, or the first when there is only one.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.constant.BundleKeys;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PaymentResultCallback implements Callback<String> {

	final RechargeActivity activity;

	PaymentResultCallback(RechargeActivity a) {
		this.activity = a;
	}

	@Override
	public void success(String s, Response response) {
		activity.hideLoading();

		String[] return1 = s.split("\\|");

		activity.extras.putString("MERCHANTNAME", "银行卡快捷充值");
		if (return1[0].equals("000000") || return1[0].equals("05")) {
			if (RechargeActivity.verifySign(s)) {
				activity.extras.putBoolean("PAYRESULT", true);
				if (return1[0].equals("05")) {
					activity.extras.putBoolean(BundleKeys.IS_ACCEPTED_KEY, true);
				}
			} else {
				activity.extras.putBoolean("PAYRESULT", false);
			}

			// An empty amount field is recorded as "0" rather than an empty string.
			String amount = "".equals(activity.amountEdit.getText().toString())
					? "0"
					: activity.amountEdit.getText().toString();
			activity.extras.putString("ORDERAMOUNT", amount);
			Intent intent = new Intent(activity, PaymentResultActivity_.class);
			intent.putExtras(activity.extras);
			activity.startActivityForResult(intent, 259);
		} else {
			activity.showAlertMessage(return1.length > 1 ? return1[1] : return1[0]);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		// Hides loading and tells the user the request failed.
		activity.hideLoading();
		activity.showAlertMessage("支付请求失败，请稍后重试");
	}
}
