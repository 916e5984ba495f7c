/*
 * Handles the login reply as a raw String: after hiding the loading indicator it splits the text
 * on '&' and treats a first field of "00" as success, opening PaymentActivity with the login
 * activity's args under request code 258. Any other first field goes to handleError; a network
 * failure shows the login_failed message.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.PaymentActivity;
import com.evlevio.bestpayplugin.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LoginCallback implements Callback {
	final _LoginActivity activity;
    LoginCallback(_LoginActivity activity){
    	this.activity = activity;
    }
    @Override
	public final void failure(RetrofitError error) {
		activity.hideLoading();
		activity.showAlertMessage(activity.getResources().getString(R.string.login_failed));
	}

	@Override
	public final void success(Object result, Response response) {
		String rsp = (String) result;
		activity.hideLoading();
		// Example: "00&abc" splits to ["00", "abc"] and succeeds; a reply with no '&' is compared
		// whole.
		String[] rspCodes = rsp.split("\\&");
		if (rspCodes[0].equals("00")) {
			Intent intent = new Intent(activity,
					PaymentActivity.class);
			intent.putExtras(activity.args);
			activity.startActivityForResult(intent,
					258);
		}else{
			activity.handleError();
		}
	}

	/**
	 * Same handling as success for an already cast String.
	 */
	private final void handleResponse(String result){
		activity.hideLoading();
		String[] rspCodes = result.split("\\&");
		if (rspCodes[0].equals("00")) {
			Intent intent = new Intent(activity,
					PaymentActivity.class);
			intent.putExtras(activity.args);
			activity.startActivityForResult(intent,
					258);
		}else{
			activity.handleError();
		}
	}
}
