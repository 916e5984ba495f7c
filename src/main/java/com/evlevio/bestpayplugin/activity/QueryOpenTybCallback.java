/*
 * Applies the open-state query result to the payment result screen. A reply with error code
 * "000000" is stored as openTybInfo, which the protocol link later reads. When the reply's status
 * is "00", the bank layout is shown or hidden and the agreement label is chosen by bank code.
 * Failures are only logged, and the screen is left unchanged.
 */
package com.evlevio.bestpayplugin.activity;

import android.util.Log;
import android.view.View;

import com.evlevio.bestpayplugin.model.QueryOpenTyb;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class QueryOpenTybCallback implements Callback {
    final PaymentResultActivity activity;

    QueryOpenTybCallback(PaymentResultActivity activity) {
        this.activity = activity;
    }

    private void handleQuery(QueryOpenTyb data) {
        if (data != null && "000000".equals(data
                .getERRORCODE())) {
            activity.openTybInfo = data;
            String bankType = activity.openTybInfo
                    .getBANKCODE();
            String open_state = activity.openTybInfo.getOPERASTATUS();

            if ("00".equals(open_state)) {
                if (activity.shortRecharge != null
                        && activity.shortRecharge
                        .equals("150401")
                        && !activity.bankOpened) {
                    activity.bankLayout.setVisibility(View.VISIBLE);
                    if ("001"
                            .equals(bankType)) {
                        activity.agreeText.setText("民生银行如意宝");
                    } else if ("002"
                            .equals(bankType)) {
                        activity.agreeText.setText("上海银行慧财宝");
                    } else if ("003"
                            .equals(bankType)) {
                        activity.agreeText
                                .setText(" 添益宝嘉实货币A");
                    }
                } else {
                    activity.bankLayout.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public void success(Object arg0, Response arg1) {
        QueryOpenTyb data = (QueryOpenTyb) arg0;
        if (data != null && "000000".equals(data
                .getERRORCODE())) {
            activity.openTybInfo = data;
            String bankType = data.getBANKCODE();
            String open_state = data.getOPERASTATUS();
            // For any status other than "00", the layout's visibility is not touched and keeps its
            // previous state.
            if ("00".equals(open_state)) {
                // The layout appears only when shortRecharge is exactly "150401" and bankOpened is
                // false; a null shortRecharge, any other value, or an already opened bank hides
                // it.
                if (activity.shortRecharge != null && activity.shortRecharge.equals("150401") && !activity.bankOpened) {
                    activity.bankLayout.setVisibility(View.VISIBLE);
                    // Codes "001", "002" and "003" each select a fixed label; any other code
                    // leaves agreeText with the text it already had, while the layout is still
                    // shown.
                    if ("001".equals(bankType)) {
                        activity.agreeText.setText("民生银行如意宝");
                    } else if ("002".equals(bankType)) {
                        activity.agreeText.setText("上海银行慧财宝");
                    } else if ("003".equals(bankType)) {
                        activity.agreeText.setText(" 添益宝嘉实货币A");
                    }
                } else {
                    activity.bankLayout.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public void failure(RetrofitError error) {
        Log.i("PaymentResultActivity", "error info:" + error.getMessage());
    }
}
