/*
 * Handles the card-BIN lookup reply for the card-entry screen by hiding the loading indicator,
 * then either letting the activity continue with the card or showing one error message. A card
 * goes on to proceedWithCard only when the reply succeeds, the lookup returned a bank code, the
 * card type contains none of "2", "3" or "4", and the selected bank item's code contains the
 * returned bank code.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CardBinInfoCallback implements Callback<YZFResponse<QueryCardBinInfoResult>> {

	final RechargeInputCardInfoActivity activity;

	CardBinInfoCallback(RechargeInputCardInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void success(YZFResponse<QueryCardBinInfoResult> response, Response response2) {
		activity.hideLoading();
		if (!response.isSuccess()) {
			activity.showError(String.format("%s", activity.getResources().getString(R.string.yzf_timeout)));
		} else {
			// When the customer's real-name value is an empty string, nothing further happens
			// after a successful reply: no error is shown and the card does not go on.
			if (!"".equals(activity.customerInfo.getIsRealname())) {
				QueryCardBinInfoResult result = response.getResult();
				if (result.getBankCode() == null) {
					activity.showError("银行卡格式错误，请重新输入");
				} else {
					if (result.getCardType().contains("2")) {
						activity.showError("充值不支持信用卡哦");
					} else if (result.getCardType().contains("3") ||
							result.getCardType().contains("4")) {
						activity.showError("暂不支持此类型卡");
					} else {
						if (activity.bankCardItem.getBankCode().contains(result.getBankCode())) {
							activity.proceedWithCard();
						} else {
							activity.showError(String.format("亲，您的银行卡不是%s的哦，请核对确认！",
									activity.bankCardItem.getBankName().substring(0, 4)));
						}
					}
				}
			}
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showError("网络不给力哦…请再试一下~");
	}
}
