/*
 * Handles a PayActivity reply whose body is a plain String. Every path hides the loading indicator
 * first, and a network failure shows a toast with the request_error_tip string.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles plain-text check replies. Code "00" calls quickPay2(); any other code shows the
 * message part in a dialog.
 */
final class PayStringResultCallback implements Callback {
    final PayActivity activity;

    PayStringResultCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }

	private void handleResult(String result) {
		activity.dismissLoading();
		// response text is "code&message"
		String[] results = result.split("\\&");
		if (results[0].equals("00")) {
			activity.quickPay2();
		} else {
			activity.showErrorDialog(results[1]);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		activity.showToast(activity.getResources().getString(R.string.request_error_tip));
	}

	@Override
	public void success(Object response, Response rawResponse) {
		String result = (String) response;
		activity.dismissLoading();
		String[] results = result.split("\\&");
		if (results[0].equals("00")) {
			activity.quickPay2();
		} else {
			// A reply without '&', such as "01", splits into one part, so the generic
			// request_error_tip text is shown instead.
			activity.showErrorDialog(results.length > 1 ? results[1]
					: activity.getResources().getString(R.string.request_error_tip));
		}
	}
}
