/*
 * Handles a '|'-separated text reply to a payment request from PayActivity. A code of "000000"
 * before the first '|', in any letter case, records the card tail through
 * PayChoiceStore.saveLastPay. It also sets PAYRESULT true in the activity's extras and opens
 * PaymentResultActivity_ for result with request code 259. Any other code shows the text after '|'
 * in an error dialog.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PipeResultCallback implements Callback {
    final PayActivity activity;

    PipeResultCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }

	private void handleResult(String results) {
		// response text is "code|message"
		String result = results.split("\\|")[0];
		Bundle bundle = activity.extras;
		if (result.equalsIgnoreCase("000000")) {
			PayChoiceStore.saveLastPay(1, activity.cardTail);
			bundle.putBoolean("PAYRESULT", true);
			Intent intent = new Intent(activity.getApplicationContext(), PaymentResultActivity_.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 259);
			activity.dismissLoading();
		} else {
			activity.dismissLoading();
			activity.showErrorDialog(results.split("\\|")[1]);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		activity.showToast(activity.getResources().getString(R.string.request_error_tip));
	}

	@Override
	public void success(Object response, Response rawResponse) {
		String results = (String) response;
		String result = results.split("\\|")[0];
		Bundle bundle = activity.extras;
		// For example, "000000|ok" gives the code "000000", while a reply with no '|' uses the
		// whole string as its code.
		if (result.equalsIgnoreCase("000000")) {
			PayChoiceStore.saveLastPay(1, activity.cardTail);
			bundle.putBoolean("PAYRESULT", true);
			Intent intent = new Intent(activity.getApplicationContext(), PaymentResultActivity_.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 259);
			activity.dismissLoading();
		} else {
			activity.dismissLoading();
			String[] parts = results.split("\\|");
			// A reply with no '|', such as "E01", has one part, so the generic request_error_tip
			// text is shown.
			activity.showErrorDialog(parts.length > 1 ? parts[1] : activity.getResources().getString(R.string.request_error_tip));
		}
	}
}
