/*
 * Handles the reply to a first-time card binding; on success it submits a quick payment for the
 * same card at once, with smsCallback taking the next reply. A BindCard is assembled from the card
 * and holder data collected by IndentificationActivity, with the plain values in its decodeMap.
 * PayParamBuilder2 then turns that card and the argument bundle into the request parameters.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.BindCardBean;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.common.homewatch.Logger;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class QuickPayCallback implements Callback {
	final IndentificationActivity activity;
	QuickPayCallback(IndentificationActivity activity) {
		this.activity = activity;
	}
	/**
	 *  首次绑卡响应回调。<br>
	 *  1）成功：绑卡成功，则开始提交快捷支付。 <br>
	 *  2）失败：绑卡失败，提示失败信息。
	 */
	private void handleQuickPay(BindCardBean data) {
		activity.hideLoading();
		BindCard card = new BindCard();
		card.setBankName(activity.binInfo.getBankDescription());
		card.decodeMap.put("certNo", activity.certNo);
		card.setBankCode(activity.binInfo.getBankCode());
		card.decodeMap.put("cvv2", activity.cvv2);
		card.decodeMap.put("validate", activity.expiryDate);
		card.decodeMap.put("name", activity.userName);
		card.decodeMap.put("cardNo", activity.cardNo);
		card.setBindingFlag(activity.arguments.getString("PHONE_FLAG"));
		card.setPhone(activity.phoneNo);
		// The SMS code goes into the argument bundle rather than the card, so it reaches
		// buildQuickPayParams, which receives the bundle.
		activity.arguments.putString(BundleKeys.VERIFY_CODE_KEY, activity.smsCode);
		
		if (data.isSuccess()) {
			Map params = PayParamBuilder2.buildQuickPayParams( card, activity.arguments, activity.phoneFlag, "00");
			// only the parameter names are logged; the values hold card data
			Logger.info("IndentificationActivity", "首次绑卡支付快捷支付入参：" + params.keySet().toString());
			activity.apiClient.payService().quickPay(params, activity.smsCallback);
		} else {
			// When the binding is refused, only the error text is shown and no payment request is
			// sent.
			activity.getPrompt().show(data.getErrorMsg());
			activity.showAlert();
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.hideLoading();
		// A network failure reaches this method instead of success and ends with the loading
		// dialog hidden and a generic load-failure message.
		activity.showAlertMessage(activity.getResources().getString(R.string.network_load_fail));
	}

	@Override
	public void success(Object data, Response response) {
		this.handleQuickPay((BindCardBean) data);
		
	}
}
