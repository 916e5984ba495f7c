/*
 * Handles a bank-list reply for a RechargeMainActivity. After the loading indicator is hidden, a
 * successful reply's list is stored in bankCardItems and displayed with showBankCards. A failed
 * reply shows its error message, and a network error shows a fixed message.
 */
package com.evlevio.bestpayplugin;

import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeMainBankListCallback implements Callback {
    final RechargeMainActivity activity;

    RechargeMainBankListCallback(RechargeMainActivity a) {
        activity = a;
    }

    private void handleBankList(YZFResponse<List<BankCardListItem>> bankListRsp) {
        activity.dismissLoading();
        if (bankListRsp.isSuccess()) {
            activity.bankCardItems = bankListRsp.getResult();
            activity.showBankCards(activity.bankCardItems);
        } else {
            activity.showAlert(bankListRsp.getErrorMsg());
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
        YZFResponse<List<BankCardListItem>> bankListRsp = (YZFResponse<List<BankCardListItem>>) o;
        activity.dismissLoading();
        if (bankListRsp.isSuccess()) {
            // RechargeMainItemClickListener indexes bankCardItems by tapped position in mode 12,
            // so it must be the same list that showBankCards displays.
            activity.bankCardItems = bankListRsp.getResult();
            activity.showBankCards(activity.bankCardItems);
        } else {
            activity.showAlert(bankListRsp.getErrorMsg());
        }
    }
}
