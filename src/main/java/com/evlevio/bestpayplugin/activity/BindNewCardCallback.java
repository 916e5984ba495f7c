/*
 * Handles the reply to the request sent before a new card is bound in IndentificationActivity,
 * reading and writing that activity's fields directly. The reply text is split on '&'. A first
 * field of "00" starts the bind-new-card call, with bindResultCallback taking its reply; any other
 * code shows the reply's message. Before that, the holder's identity string is built from the form
 * and the card fields and 3DES-encrypted with the KEY argument.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.common.homewatch.Logger;
import com.evlevio.bestpayplugin.ThreeDes;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BindNewCardCallback implements Callback {
	final IndentificationActivity activity;
	BindNewCardCallback(IndentificationActivity activity) {
		this.activity = activity;
	}
	/**
	 *  返回码为“00”时发起绑定新卡请求，否则提示返回信息。
	 */
	private void handleBindNewCard(String data) {
		activity.hideLoading();
		String[] result = data.split("\\&");
		// When isRealname is "4", userName and certNo keep the values the activity already holds;
		// otherwise they are read from the name and ID inputs.
		if(!activity.customerInfo.getIsRealname().equals("4")){
			activity.userName=activity.nameInput.getText().toString();
			activity.certNo=activity.cardNoInput.getText().toString();
		}
		String verifyCode = activity.smsCodeInput.getText().toString();
		String userIdentity=String.format("productNo=%s&name=%s&certNo=%s&cardNo=%s&cvv2=%s&validate=%s&phone=%s", activity.customerInfo.getProductNo(), activity.userName, activity.certNo, activity.cardNo, activity.cvv2, activity.expiryDate, activity.phoneNo);
		try {
			// Encryption runs before the reply code is checked, so a thrown exception shows the
			// retry alert and returns even when the code is "00".
			userIdentity=ThreeDes.desEncrypt(userIdentity, activity.arguments.getString("KEY"));
		} catch (Exception e1) {
			e1.printStackTrace();
			activity.showAlertMessage("请求失败，请重试。");
			return;
		}
		if (result[0] != null && result[0].trim().equals("00")) {
			Map params = PayParamBuilder2.buildBindCardParams("2", "05", "0", "04", verifyCode, userIdentity, "", activity.arguments, "00");
			// only the parameter names are logged; the values hold the SMS code and card data
			Logger.info("IndentificationActivity", "bind new card request params:" + params.keySet().toString());
			activity.apiClient.bindCardService().bindnewcard(params, activity.bindResultCallback);
		} else {
			// For "01&msg" this shows "msg"; a reply with no '&' shows its only field.
			activity.getPrompt().show(result.length > 1 ? result[1] : result[0]);
			activity.showAlert();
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
		this.handleBindNewCard((String) data);
	}
}
