/*
 * Handles a bound-card reply for a RechargeMainActivity. Cards whose getCardType is "02" are
 * removed from the reply's own list. If any cards remain, they become bindCards and are displayed,
 * then decoded, and their numbers are appended to pendingItems. A null or failed reply, or a list
 * left empty by the filter, calls queryBindCards instead. In that case the loading indicator stays
 * up, because it is hidden only when cards are shown or on a network error.
 */
package com.evlevio.bestpayplugin;

import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RechargeMainCardListCallback implements Callback {
    final RechargeMainActivity activity;

    RechargeMainCardListCallback(RechargeMainActivity a) {
        activity = a;
    }

    private void handleCardList(YZFResponse<List<BindCard>> bindListRspY) {
        if (bindListRspY == null || !bindListRspY.isSuccess()) {
            activity.queryBindCards();
        } else {
            List<BindCard> temp = new ArrayList<BindCard>();
            for (int m = 0; m < bindListRspY.getResult().size(); m++) {
                BindCard bindCard = bindListRspY.getResult().get(m);
                if (bindCard.getCardType().equals("02")) {
                    temp.add(bindCard);
                }
            }
            if (temp.size() > 0) {
                bindListRspY.getResult().removeAll(temp);
            }
            if (bindListRspY.getResult().size() > 0) {
                activity.dismissLoading();
                activity.bindCards = bindListRspY.getResult();
                activity.showBindCards(bindListRspY.getResult());
                for (BindCard bindCard : bindListRspY.getResult()) {
                    bindCard.decode("CARD_DECODE_KEY_PLACEHOLDER");
                    activity.pendingItems.add(bindCard.getCardNo());
                }
            } else {
                activity.queryBindCards();
            }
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
        YZFResponse<List<BindCard>> bindListRspY = (YZFResponse<List<BindCard>>) o;
        // A failed reply is not reported; queryBindCards is called instead.
        if (bindListRspY == null || !bindListRspY.isSuccess()) {
            activity.queryBindCards();
        } else {
            // Matches are collected first and then removed with removeAll, because removing inside
            // this index loop would skip the element after each removal.
            List<BindCard> temp = new ArrayList<BindCard>();
            for (int m = 0; m < bindListRspY.getResult().size(); m++) {
                BindCard bindCard = bindListRspY.getResult().get(m);
                if (bindCard.getCardType().equals("02")) {
                    temp.add(bindCard);
                }
            }
            if (temp.size() > 0) {
                bindListRspY.getResult().removeAll(temp);
            }
            if (bindListRspY.getResult().size() > 0) {
                // bindCards is set to the displayed list, so positions read by
                // RechargeMainItemClickListener in mode 11 match the screen.
                activity.dismissLoading();
                activity.bindCards = bindListRspY.getResult();
                activity.showBindCards(bindListRspY.getResult());
                // Each card is decoded after showBindCards has received it. pendingItems is
                // appended to here, not replaced.
                for (BindCard bindCard : bindListRspY.getResult()) {
                    bindCard.decode("CARD_DECODE_KEY_PLACEHOLDER");
                    activity.pendingItems.add(bindCard.getCardNo());
                }
            } else {
                activity.queryBindCards();
            }
        }
    }
}
