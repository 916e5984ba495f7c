/*
 * Handles the pipe-separated result string of a quick payment. The first field is the return code.
 * On "000000" (compared ignoring case) it records the card tail as the last payment and opens the
 * result screen with the activity's extras. On any other code it shows the message. A network
 * failure only shows a toast.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback handler for the quick pay result string.
 */
final class PayResultStringCallback implements Callback {

    final PayActivity activity;

    PayResultStringCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object result, Response response) {
        String payResult = (String) result;
        String returnCode = payResult.split("\\|")[0];

        Bundle extras = activity.extras;
        if (returnCode.equalsIgnoreCase("000000")) {
            PayChoiceStore.saveLastPay(1, activity.cardTail);
            // This writes into the activity's own extras bundle, so the flag stays there for later
            // use of that bundle.
            extras.putBoolean("PAYRESULT", true);
            Intent intent = new Intent(activity.getApplicationContext(), PaymentResultActivity_.class);
            intent.putExtras(extras);
            activity.startActivityForResult(intent, 259);
            activity.hideProgress();
        } else {
            activity.hideProgress();
            // Example: "123456|Card declined" shows "Card declined"; a string with no '|' is shown
            // whole.
            activity.showErrorDialog(payResult.split("\\|").length > 1 ? payResult.split("\\|")[1] : payResult);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideProgress();
        activity.showToast(activity.getResources().getString(R.string.webfail));
    }
}
