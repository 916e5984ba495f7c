/*
 * Handles a bank-list reply for a RechargeMainActivity and hides the loading indicator in every
 * case. A successful reply's list is saved in supportedBankList without being displayed. A null or
 * unsuccessful reply, or a network error, is reported through showAlert.
 */
package com.evlevio.bestpayplugin;

import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeMainBankListCacheCallback implements Callback {
    final RechargeMainActivity activity;

    RechargeMainBankListCacheCallback(RechargeMainActivity a) {
        activity = a;
    }

    private void handleBankListCache(YZFResponse<List<BankCardListItem>> bankListRspY) {
        activity.dismissLoading();
        if (bankListRspY == null || !bankListRspY.isSuccess()) {
            activity.showAlert(bankListRspY.getErrorMsg());
        } else {
            activity.supportedBankList = bankListRspY.getResult();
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
        YZFResponse<List<BankCardListItem>> bankListRspY = (YZFResponse<List<BankCardListItem>>) o;
        activity.dismissLoading();
        if (bankListRspY == null || !bankListRspY.isSuccess()) {
            // A null reply has no error message to read, so the fixed network message is shown
            // instead.
            activity.showAlert(bankListRspY == null ? "网络不给力哦…请再试一下~" : bankListRspY.getErrorMsg());
        } else {
            activity.supportedBankList = bankListRspY.getResult();
        }
    }
}
