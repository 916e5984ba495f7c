/*
 * Handles the reply to a points verification-code check for PayActivity. success() hides loading
 * and logs the description, extend field and result. A result of "0000" builds recharge parameters
 * from the activity's extras with PayParamBuilder2 and sends the points pay request, whose reply
 * goes to the activity's integraPayCallback. Any other result shows an error dialog, and a network
 * failure shows a toast and calls onRequestFailed().
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.IntegraCheckCodeResult;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;
import com.evlevio.common.homewatch.Logger;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class IntegraCheckCodeCallback implements Callback {
    final PayActivity activity;

    IntegraCheckCodeCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }

	private void handleResult(IntegraCheckCodeResult result) {
		activity.dismissLoading();
		Logger.info(PayActivity.TAG,
				"积分检验返回信息：返回描述：" + result.getDescription()
						+ result.getExtendField() + "返回结果："
						+ result.getResult());
		if (result.getResult().equals("0000")) {
			Map<String, String> map = PayParamBuilder2
					.buildRechargeParams(activity.extras);
			activity.client.integraService().pay(map, activity.integraPayCallback);
		} else {

			activity.showErrorDialog( "积分验证码校验失败");

		}

	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		activity.showToast(activity.getResources().getString(
				R.string.request_error_tip));
		activity.onRequestFailed();
	}

	@Override
	public void success(Object result, Response response) {
		IntegraCheckCodeResult e = (IntegraCheckCodeResult) result;
		activity.dismissLoading();
		Logger.info(PayActivity.TAG,
				"积分检验返回信息：返回描述：" + e.getDescription()
						+ e.getExtendField() + "返回结果："
						+ e.getResult());
		// getResult() must be non-null, because equals is called on it directly and a null code
		// throws NullPointerException.
		if (e.getResult().equals("0000")) {
			Map<String, String> map = PayParamBuilder2
					.buildRechargeParams(activity.extras);
			activity.client.integraService().pay(map, activity.integraPayCallback);
		} else {

			activity.showErrorDialog( "积分验证码校验失败");

		}

	}
}
