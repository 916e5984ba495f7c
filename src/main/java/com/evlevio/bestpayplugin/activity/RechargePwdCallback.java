/*
 * Handles the card-password check reply for the recharge screen; the raw Callback receives an
 * Object, which is cast to WingPwdResult. A return code other than "0" ends with an error message.
 * Otherwise the activity's selected type decides the amount: type 11 uses the returned available
 * balance, type 12 converts the typed amount to fen, and both submit a WAP order with that amount.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.model.WingPwdResult;

import java.math.BigDecimal;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargePwdCallback
		implements
			Callback {

	final RechargeActivity activity;

	RechargePwdCallback(RechargeActivity a) {
		this.activity = a;
	}

	@Override
	public void success(Object o, Response response) {
		WingPwdResult result = (WingPwdResult) o;

		if (!result.getReturnCode().equals("0")) {
			activity.hideLoading();
			activity.showAlertMessage("卡密校验失败");
		} else {
			try {
				String amount = "0";
				BigDecimal bamt;
				// On the submit paths the loading indicator stays shown; only the error paths in
				// this method hide it, and any other selected type submits nothing.
				switch (activity.selectedType) {
					case 11 :
						// Parsed as a double, so "12.50" is sent as "12.5".
						activity.amountInFen = String.format("%s",
								Double.parseDouble(result.getAvailBalance()));
						activity.submitWapOrder(activity.amountInFen);
						break;
					case 12 :
						// An empty amount field counts as "0", which gives "0" fen.
						amount = "".equals(activity.amountEdit.getText().toString())
								? "0"
								: activity.amountEdit.getText().toString();
						bamt = new BigDecimal(amount);

						// Yuan to fen, e.g. "12.5" becomes "1250" and "0" stays "0".
						activity.amountInFen = bamt.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
						activity.submitWapOrder(activity.amountInFen);
						break;
				}
			} catch (NumberFormatException e) {
				// a value that is not a number stops the order and is reported
				activity.hideLoading();
				activity.showAlertMessage("金额格式不正确");
			}
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showAlertMessage("网络不给力哦…请再试一下~");
	}
}
