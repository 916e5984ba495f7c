/*
 * Takes the Retrofit reply listing a user's bound cards for a PaymentActivity and starts the next
 * payment screen. The card list is passed through PaymentActivity.applySupportFlags with the
 * "0503" entry, and each card's decode is called with the extras KEY. The list is then stored in
 * the activity and in its extras. ORDERAMOUNT is scaled by 100 so it can be compared with the
 * activity's amount. The pay type and card number last saved in PayChoiceStore steer a
 * falling-through switch toward balance, a bound card, or ChoosePaymentActivity_. A network error
 * shows an alert that finishes the activity.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;
import android.text.TextUtils;

import com.evlevio.bestpayplugin.activity.ChoosePaymentActivity_;
import com.evlevio.bestpayplugin.activity.PayActivity_;
import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PaymentBindCardCallback implements Callback {
    final PaymentActivity activity;

    PaymentBindCardCallback(PaymentActivity a) {
        activity = a;
    }

    /**
     * Same flow as success, with two differences: the order amount is converted through
     * Float.valueOf, and the default branch takes the first bound card without calling isSupport.
     */
    private void handleBindCards(YZFResponse<List<BindCard>> bindCardListRsp) {
        try {
            activity.dismissLoading();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }

        int payBankType = PayChoiceStore.getLastPayType();
        String lastChoiceNo = PayChoiceStore.getLastPayNo();

        BindCard lastChoiceCard = null;

        if (bindCardListRsp.getResult() == null) {
            activity.bindCards = new ArrayList<BindCard>();
        } else {
            activity.bindCards = PaymentActivity.applySupportFlags(bindCardListRsp.getResult(),
                    activity.supportBanksByCode.get("0503"));
        }

        for (BindCard bankCard : activity.bindCards) {
            if (1 == payBankType && bankCard.getLastFourCardNo().equals(lastChoiceNo)) {
                lastChoiceCard = bankCard;
            }
            bankCard.decode(activity.extras.getString("KEY"));
        }

        activity.extras.putSerializable(BundleKeys.BIND_CARD_LIST_KEY, (Serializable) activity.bindCards);


        String orderAmount = activity.extras.getString("ORDERAMOUNT");
        double fenAmount = 0d;
        if (!TextUtils.isEmpty(orderAmount)) {
            fenAmount = Float.valueOf(orderAmount) * 100;
        }

        int cardsCount = activity.bindCards.size();

        Intent paymentIntent;
        // the last used pay type is tried first; if it cannot be used, the cases fall through
        switch (payBankType) {
            case 2: // pay by balance
                if (activity.supportBanksByCode.containsKey("EPAYACC_3AC")) {
                    if (activity.amount >= fenAmount) {
                        paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                        activity.extras.putInt("PAYTYPE", 2);
                        paymentIntent.putExtras(activity.extras);
                        activity.startActivityForResult(paymentIntent, 0x101);
                        break;
                    }
                }
            case 1:
                if (activity.supportBanksByCode.containsKey("0503")) {
                    activity.supportBanksByCode.get("0503").getMerchantBank();
                    if (lastChoiceCard != null && lastChoiceCard.isSupport()) {
                        paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                        activity.extras.putSerializable("BANCARD", lastChoiceCard);
                        activity.extras.putInt("PAYTYPE", 1);
                        paymentIntent.putExtras(activity.extras);
                        activity.startActivityForResult(paymentIntent, 0x101);
                        break;
                    }
                }
            default:
                if (activity.amount >= fenAmount && activity.supportBanksByCode.containsKey("EPAYACC_3AC")) {
                    paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                    activity.extras.putInt("PAYTYPE", 2);
                    paymentIntent.putExtras(activity.extras);
                    activity.startActivityForResult(paymentIntent, 0x101);
                } else if (cardsCount > 0 && activity.supportBanksByCode.containsKey("0503")) {
                    paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                    activity.extras.putInt("PAYTYPE", 1);
                    lastChoiceCard = activity.bindCards.get(0);
                    activity.extras.putSerializable("BANCARD", lastChoiceCard);
                    paymentIntent.putExtras(activity.extras);
                    activity.startActivityForResult(paymentIntent, 0x101);
                } else {
                    paymentIntent = new Intent(activity.getApplicationContext(), ChoosePaymentActivity_.class);
                    paymentIntent.putExtras(activity.extras);
                    activity.startActivityForResult(paymentIntent, 0x101);
                }
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        activity.dismissLoading();
        activity.getAlertBuilder().setTitle("提示");
        activity.getAlertBuilder().setMessage(activity.getResources().getString(R.string.financialv3_server_err_msg));
        activity.getAlertBuilder().setPositiveButton("确定", new PaymentBindCardDismissListener(this));
        activity.getAlertBuilder().show();
    }

    @Override
    public final void success(Object o, Response response) {
        YZFResponse<List<BindCard>> bindCardListRsp = (YZFResponse<List<BindCard>>) o;
        // An exception from dismissLoading is only printed, so the card handling still runs.
        try {
            activity.dismissLoading();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }

        // Pay types 1 and 2 get their own cases, and any other value goes straight to default. The
        // stored number is compared with each card's getLastFourCardNo.
        int payBankType = PayChoiceStore.getLastPayType();
        String lastChoiceNo = PayChoiceStore.getLastPayNo();

        BindCard lastChoiceCard = null;
        // A null result becomes an empty list, so cardsCount is 0 and neither card branch can be
        // taken.
        if (bindCardListRsp.getResult() == null) {
            activity.bindCards = new ArrayList<BindCard>();
        } else {
            activity.bindCards = PaymentActivity.applySupportFlags(bindCardListRsp.getResult(),
                    activity.supportBanksByCode.get("0503"));
        }
        // A card is matched only when the last pay type is 1, and the match is tested before
        // decode is called on that card. If several cards match, the last one in the list is kept.
        for (BindCard bankCard : activity.bindCards) {
            if (1 == payBankType && bankCard.getLastFourCardNo().equals(lastChoiceNo)) {
                lastChoiceCard = bankCard;
            }
            bankCard.decode(activity.extras.getString("KEY"));
        }
        // The list is stored under BIND_CARD_LIST_KEY before any branch runs, so every screen
        // started below receives it.
        activity.extras.putSerializable(BundleKeys.BIND_CARD_LIST_KEY, (Serializable) activity.bindCards);

        String orderAmount = activity.extras.getString("ORDERAMOUNT");
        double fenAmount = 0d;
        if (!TextUtils.isEmpty(orderAmount)) {
            // Example: "12.34" moves two places to 1234.0. A missing or empty amount leaves
            // fenAmount at 0, so any non-negative balance passes the balance check. A non-numeric
            // amount makes BigDecimal throw NumberFormatException.
            fenAmount = new BigDecimal(orderAmount.trim()).movePointRight(2).doubleValue();
        }

        int cardsCount = activity.bindCards.size();

        Intent paymentIntent;
        // the last used pay type is tried first; if it cannot be used, the cases fall through
        switch (payBankType) {
            case 2: // pay by balance
                if (activity.supportBanksByCode.containsKey("EPAYACC_3AC")) {
                    // Balance is picked only when the EPAYACC_3AC entry exists and amount covers
                    // the order. PAYTYPE 2 is written into the extras passed to PayActivity_.
                    if (activity.amount >= fenAmount) {
                        paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                        activity.extras.putInt("PAYTYPE", 2);
                        paymentIntent.putExtras(activity.extras);
                        activity.startActivityForResult(paymentIntent, 0x101);
                        break;
                    }
                }
            case 1:
                if (activity.supportBanksByCode.containsKey("0503")) {
                    activity.supportBanksByCode.get("0503").getMerchantBank();
                    // The remembered card is used only if it was matched above and isSupport
                    // returns true. It goes to PayActivity_ under BANCARD, with PAYTYPE 1.
                    if (lastChoiceCard != null && lastChoiceCard.isSupport()) {
                        paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                        activity.extras.putSerializable("BANCARD", lastChoiceCard);
                        activity.extras.putInt("PAYTYPE", 1);
                        paymentIntent.putExtras(activity.extras);
                        activity.startActivityForResult(paymentIntent, 0x101);
                        break;
                    }
                }
            default:
                // Default checks balance first again, so a last type of 1 whose card was rejected
                // can still pay by balance.
                if (activity.amount >= fenAmount && activity.supportBanksByCode.containsKey("EPAYACC_3AC")) {
                    paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                    activity.extras.putInt("PAYTYPE", 2);
                    paymentIntent.putExtras(activity.extras);
                    activity.startActivityForResult(paymentIntent, 0x101);
                } else if (cardsCount > 0 && activity.bindCards.get(0).isSupport() && activity.supportBanksByCode.containsKey("0503")) {
                    paymentIntent = new Intent(activity.getApplicationContext(), PayActivity_.class);
                    activity.extras.putInt("PAYTYPE", 1);
                    lastChoiceCard = activity.bindCards.get(0);
                    activity.extras.putSerializable("BANCARD", lastChoiceCard);
                    paymentIntent.putExtras(activity.extras);
                    activity.startActivityForResult(paymentIntent, 0x101);
                } else {
                    // When no method can be picked automatically, ChoosePaymentActivity_ opens
                    // with the same extras, including the card list.
                    paymentIntent = new Intent(activity.getApplicationContext(), ChoosePaymentActivity_.class);
                    paymentIntent.putExtras(activity.extras);
                    activity.startActivityForResult(paymentIntent, 0x101);
                }
        }
    }
}
