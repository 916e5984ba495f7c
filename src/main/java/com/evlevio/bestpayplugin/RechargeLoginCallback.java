/*
 * Handles the plain-text login reply for a RechargeLoginActivity. The reply is split at "&". A
 * first field of "00" opens RechargeMainActivity with the number typed into phoneInput as
 * PHONENUM. Any other reply, and any network error, is shown through showProgress.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;
import android.os.Bundle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeLoginCallback implements Callback {
    final RechargeLoginActivity activity;

    RechargeLoginCallback(RechargeLoginActivity a) {
        activity = a;
    }

    private void handleLoginResult(String s) {
        String[] loginSplit = s.split("\\&");
        if (loginSplit[0].equals("00")) {
            Bundle phoneBundle = new Bundle();
            phoneBundle.putString("PHONENUM", activity.phoneInput.getText().toString());
            Intent intent = new Intent(activity, RechargeMainActivity.class);
            intent.putExtras(phoneBundle);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.showProgress(loginSplit[1]);
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        activity.showProgress("网络不给力哦…请再试一下~");
    }

    @Override
    public final void success(Object o, Response response) {
        String loginResult = (String) o;
        // Example: "00&ok" opens the main screen, "01&bad card" shows "bad card", and a reply with
        // no "&" is shown whole.
        String[] loginSplit = loginResult.split("\\&");
        if (loginSplit[0].equals("00")) {
            Bundle phoneBundle = new Bundle();
            phoneBundle.putString("PHONENUM", activity.phoneInput.getText().toString());
            Intent intent = new Intent(activity, RechargeMainActivity.class);
            intent.putExtras(phoneBundle);
            activity.startActivityForResult(intent, 0);
        } else {
            activity.showProgress(loginSplit.length > 1 ? loginSplit[1] : loginResult);
        }
    }
}
