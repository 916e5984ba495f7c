/*
 * Handles the final payment reply by checking its MD5 signature and then opening
 * PaymentResultActivity_ with the outcome in the activity's argument bundle. The reply is
 * '|'-separated, with the signature as its last field. Only a verified reply whose first field is
 * "000000" counts as paid, and that case also records the card's last four digits through
 * PayChoiceStore.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.CryptTool;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PaymentResultCallback3 implements Callback {
	final IndentificationActivity activity;
	PaymentResultCallback3(IndentificationActivity activity) {
		this.activity = activity;
	}
	/**
	 * 交易结果回调。 跳转交易结果界面显示交易结果；支付成功时记录本次支付卡号的后四位。
	 * 
	 */
	private void handlePayResult(String data) {
		activity.hideLoading();
		String signStr = "";
		// For "000000|OK|abc", str is "000000|OK|", which keeps the trailing bar in the signed
		// text, and signStr is "abc".
		String str = data.substring(0, data.lastIndexOf("|") + 1);
		signStr = data.substring(data.lastIndexOf("|") + 1);
		String result[] = data.split("\\|");
		boolean verified = false;
		try {
			String sig = CryptTool
					.md5Digest(str);
			verified = signStr.toString().trim().equals(sig.toString().trim());
			if (verified) {
				activity.getPrompt().show(result[1]);
				activity.showAlert();
			}
		} catch (Exception e) {
			// If hashing throws, the message is still shown but verified stays false, so the
			// result screen reports failure.
			activity.getPrompt().show(result[1]);
			activity.showAlert();
		}
		if (verified && result[0].equals("000000")) {
			// Saves type 1 with the last four characters of cardNo, which must be at least four
			// characters long.
			PayChoiceStore.saveLastPay(1, activity.cardNo.substring(activity.cardNo.length() - 4));
			Intent intent = new Intent(activity, PaymentResultActivity_.class);
			activity.arguments.putBoolean("PAYRESULT", true);
			intent.putExtras(activity.arguments);
			// 259 is the same value as BaseActivity.PAYMENT_RESULT_REQUEST_CODE.
			activity.startActivityForResult(intent, 259);
		} else {
			Intent intent = new Intent(activity, PaymentResultActivity_.class);
			activity.arguments.putBoolean("PAYRESULT", false);
			activity.arguments.putString("ERRORMSG", result.length > 1 ? result[1] : result[0]);
			intent.putExtras(activity.arguments);
			activity.startActivityForResult(intent, 259);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showAlertMessage(activity.getResources().getString(
				R.string.network_load_fail));
	}

	@Override
	public void success(Object data, Response response) {
		this.handlePayResult((String) data);
		
	}
}
