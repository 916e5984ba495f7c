/*
 * Shows the top-up limit text returned by the server. It also keeps the per-transaction amount as
 * the default limit.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback handler for the top-up limit query response.
 */
final class RechargeLimitCallback implements Callback {

    final RechargeActivity activity;

    RechargeLimitCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object result, Response response) {
        String limit = (String) result;
        activity.hideProgress();
        // A trimmed reply of "9999" leaves defaultLimit unchanged and shows a fixed tip instead.
        if (!limit.toString().trim().equals("9999")) {
            activity.tipView.setText(limit);
            // Expects "每笔" followed later by "元"; e.g. "每笔5000元，每日…" gives "5000".
            activity.defaultLimit = limit.split("每笔")[1].split("元")[0];
        } else {
            activity.tipView.setText("每笔10000元，每日10000元，每月20000元。");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideProgress();
        activity.showError("网络不给力哦…请再试一下~");
    }
}
