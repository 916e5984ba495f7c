/*
 * Receives the trading-limit reply. Success reads the error message, the success flag and the
 * once, daily and monthly tradable amounts but keeps none of them; failure does nothing.
 */
package com.evlevio.bestpayplugin.activity;

import com.evlevio.bestpayplugin.model.LimitNew;
import com.evlevio.bestpayplugin.model.YZFResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LimitCallback implements Callback {
    final RechargeActivity activity;

    LimitCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects getResult() to be non-null, since the three amount getters are called on it
     * directly.
     */
    private static void logLimit(YZFResponse<LimitNew> limit) {
        limit.getErrorMsg();
        limit.isSuccess();
        limit.getResult().getOnceTradableAmount();
        limit.getResult().getDayTradableAmount();
        limit.getResult().getMonthTradableAmount();
    }

    @Override
    public void success(Object arg0, Response arg1) {
        YZFResponse<LimitNew> limit = (YZFResponse<LimitNew>) arg0;
        logLimit(limit);
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
