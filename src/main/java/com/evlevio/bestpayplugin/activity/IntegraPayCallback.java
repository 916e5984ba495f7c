/*
 * Handles the points payment reply for PayActivity. A return code of "0000" sets PAYRESULT true in
 * the activity's extras and opens PaymentResultActivity_ for result with request code 259. Other
 * codes show the reply's description in an error dialog. A network failure prints the stack trace,
 * hides loading and shows a toast.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.IntegraPayResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class IntegraPayCallback implements Callback {
    final PayActivity activity;

    IntegraPayCallback(PayActivity payActivity) {
        this.activity= payActivity;
    }

	private void handleResult(IntegraPayResult result) {
		activity.dismissLoading();
		if ("0000".equals(result.getReturnCode())) {
            Intent intent = new Intent(activity.getApplicationContext(), PaymentResultActivity_.class);
            activity.extras.putBoolean("PAYRESULT", true);
            intent.putExtras(activity.extras);
            activity.startActivityForResult(intent, 259);
        } else {
            activity.showErrorDialog(result.getDecription());
        }
	}
	@Override
	public void failure(RetrofitError error) {
		error.printStackTrace();
        activity.dismissLoading();
        activity.showToast(activity.getResources().getString(R.string.request_error_tip));
        
	}

	@Override
	public void success(Object result, Response response) {
		IntegraPayResult e = (IntegraPayResult) result;
		activity.dismissLoading();
		// The comparison starts from the literal, so a null return code takes the error branch
		// instead of throwing.
		if ("0000".equals(e.getReturnCode())) {
            Intent intent = new Intent(activity.getApplicationContext(), PaymentResultActivity_.class);
            activity.extras.putBoolean("PAYRESULT", true);
            intent.putExtras(activity.extras);
            activity.startActivityForResult(intent, 259);
        } else {
            activity.showErrorDialog(e.getDecription());
        }
	}
}
