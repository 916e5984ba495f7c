/*
 * Shows the limit text returned by the rate request in tipView and extracts the per-transaction
 * limit into defaultLimit.
 */
package com.evlevio.bestpayplugin.activity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RateCallback implements Callback {
    final RechargeActivity activity;

    RateCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    private void showRate(String result) {
        // 隐藏加载框
        activity.hideLoading();
        if (result.toString().trim().equals("9999")) {
            // 默认限额
            activity.tipView.setText("每笔10000元，每日10000元，每月20000元。");
        } else {
            activity.tipView.setText(result);
            activity.defaultLimit = result.split("每笔")[1]
                    .split("元")[0];
        }
    }

    @Override
    public void success(Object arg0, Response arg1) {
        String rate = (String) arg0;
        // 隐藏加载框
        activity.hideLoading();
        // "9999", after trimming, means no specific limit: a fixed default tip is shown and
        // defaultLimit is left unchanged.
        if (rate.toString().trim().equals("9999")) {
            // 默认限额
            activity.tipView.setText("每笔10000元，每日10000元，每月20000元。");
        } else {
            activity.tipView.setText(rate);
            // Takes the text between 每笔 and the next 元. For example, "每笔5000元，每日..." gives "5000".
            // The reply must contain 每笔 for index 1 to exist.
            activity.defaultLimit = rate.split("每笔")[1]
                    .split("元")[0];
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideLoading();
        activity.showAlertMessage("网络不给力哦…请再试一下~");
    }
}
