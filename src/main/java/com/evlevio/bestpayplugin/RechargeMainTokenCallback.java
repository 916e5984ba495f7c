/*
 * Handles the plain-text token reply for a RechargeMainActivity. Any reply other than "9999" is
 * kept as limitTips, and the activity's listeners are bound. A card-info query is then sent with
 * PayParamBuilder2 parameters and the activity's bindCardsCallback, so cards load only after this
 * step. A "9999" reply or a network error hides the loading indicator and shows an alert.
 */
package com.evlevio.bestpayplugin;

import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeMainTokenCallback implements Callback {
    final RechargeMainActivity activity;

    RechargeMainTokenCallback(RechargeMainActivity a) {
        activity = a;
    }

    private void handleTokenResult(String s) {
        if (!s.toString().trim().equals("9999")) {
            activity.limitTips = s;
            activity.bindListeners();
            Map<String, String> cardInfoParams = PayParamBuilder2.buildQueryCardStatusParams(activity.extras);
            activity.apiClient.getCardInfoClient().getCardInfoList(cardInfoParams, activity.bindCardsCallback);
        } else {
            activity.dismissLoading();
            String msg = activity.getResources().getString(R.string.financialv3_token_err_msg);
            activity.showAlert(msg);
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        activity.dismissLoading();
        String s1 = "网络不给力哦…请再试一下~";
        activity.showAlert(s1);
    }

    @Override
    public final void success(Object o, Response response) {
        String s = (String) o;
        // The comparison uses the trimmed reply, so " 9999 " also counts as the error, while
        // limitTips keeps the untrimmed text.
        if (!s.toString().trim().equals("9999")) {
            activity.limitTips = s;
            activity.bindListeners();
            Map<String, String> cardInfoParams = PayParamBuilder2.buildQueryCardStatusParams(activity.extras);
            activity.apiClient.getCardInfoClient().getCardInfoList(cardInfoParams, activity.bindCardsCallback);
        } else {
            activity.dismissLoading();
            String msg = activity.getResources().getString(R.string.financialv3_token_err_msg);
            activity.showAlert(msg);
        }
    }
}
