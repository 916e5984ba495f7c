/*
 * Handles the reply to a Bestpay payment request from PayActivity. It hides the loading indicator
 * and opens PaymentResultActivity_ with the activity's extras and request code 259, on both
 * success and error replies. A return code of "000000", in any letter case, sets PAYRESULT true
 * and records the card tail through PayChoiceStore.saveLastPay. Any other code, or a null body,
 * sets PAYRESULT false and ERRORMSG to the return info. A network failure shows only a toast.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.BestpayResult;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BestpayResultCallback implements Callback {
    final PayActivity activity;

    BestpayResultCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }


	private void handleResult(BestpayResult e) {
		activity.dismissLoading();
		Bundle bundle = activity.extras;
		if (e != null && "000000".equalsIgnoreCase(e.getReturnCode())) {
			bundle.putBoolean("PAYRESULT", true);
			PayChoiceStore.saveLastPay(2,
					activity.cardTail);

		} else {
			bundle.putBoolean("PAYRESULT", false);
			bundle.putString("ERRORMSG", e != null ? e.getReturnInfo() : null);
		}

		Intent intent = new Intent(activity.getApplicationContext(),
				PaymentResultActivity_.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 259);

	}

	@Override
	public void failure(RetrofitError error) {
		activity.dismissLoading();
		activity.showToast(activity.getResources().getString(
				R.string.request_error_tip));
	}

	@Override
	public void success(Object result, Response rawResponse) {
		BestpayResult e = (BestpayResult) result;
		activity.dismissLoading();
		Bundle bundle = activity.extras;
		if (e != null && "000000".equalsIgnoreCase(e.getReturnCode())) {
			bundle.putBoolean("PAYRESULT", true);
			PayChoiceStore.saveLastPay(2,
					activity.cardTail);

		} else {
			bundle.putBoolean("PAYRESULT", false);
			// With a null body ERRORMSG is stored as null, so the result screen receives no
			// message text.
			bundle.putString("ERRORMSG", e != null ? e.getReturnInfo() : null);
		}

		Intent intent = new Intent(activity.getApplicationContext(),
				PaymentResultActivity_.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 259);

	}
}
