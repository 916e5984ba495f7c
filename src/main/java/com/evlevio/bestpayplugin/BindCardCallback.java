/*
 * Handles the reply to the bound-card query for a PaymentActivity and picks the next payment
 * screen. The returned cards are flagged against the "0503" entry of the activity's
 * supportBanksByCode map, decoded with the KEY extra, and stored both in activity.bindCards and in
 * the shared extras bundle. The last choice saved in PayChoiceStore sets where routing starts.
 * From there it falls back through the "EPAYACC_3AC" option (PAYTYPE 2), then a bound card
 * (PAYTYPE 1), and finally ChoosePaymentActivity_. On a request failure an alert is shown whose
 * confirm button closes the activity.
 */
package com.evlevio.bestpayplugin;

import android.content.Intent;
import android.text.TextUtils;

import com.evlevio.bestpayplugin.activity.ChoosePaymentActivity_;
import com.evlevio.bestpayplugin.activity.PayActivity_;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.config.Constants;
import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BindCardCallback implements Callback {
    /**
     * Owning screen; its bindCards, extras, supportBanksByCode and amount fields are read and
     * written here, and every launch uses request code 0x101.
     */
    final PaymentActivity activity;

    BindCardCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Same steps as success, taking the response already typed.
     */
    private void handleBindCardResponse(YZFResponse<List<BindCard>> response) {
        this.activity.hideLoading();
        BindCard payCard = null;
        int payType = PayChoiceStore.getLastPayType();
        String payCardLast4digitals = PayChoiceStore.getLastPayNo();
        // A null result becomes an empty list, so the loop finds no card and bindCardSize is 0.
        if (response.getResult() == null) {
            this.activity.bindCards = new ArrayList<BindCard>();
        } else {
            this.activity.bindCards =
                    PaymentActivity.applySupportFlags(response.getResult(), this.activity.supportBanksByCode.get("0503"));
        }
        // The loop does not break, so when several cards end with the stored four digits the last
        // one wins; each card is matched before its own decode call runs.
        for (BindCard bc : this.activity.bindCards) {
            if (1 == payType && bc.getLastFourCardNo().equals(payCardLast4digitals)) {
                payCard = bc;
            }
            bc.decode(this.activity.extras.getString("KEY"));
        }
        // The flagged, decoded list goes into extras, so every screen launched below receives it.
        this.activity.extras.putSerializable(Constants.BIND_CARD_LIST, (Serializable) this.activity.bindCards);

        String orderAmt = this.activity.extras.getString("ORDERAMOUNT");
        double orderAmount = 0D;
        if (!TextUtils.isEmpty(orderAmt)) {
            // Scaled by 100 before being compared with activity.amount: "12.50" gives 1250.0. With
            // ORDERAMOUNT empty or missing it stays 0, and a non-numeric string throws
            // NumberFormatException.
            orderAmount = Float.valueOf(orderAmt) * 100;
        }
        int bindCardSize = this.activity.bindCards.size();
        Intent intent;
        // Cases 2 and 1 break only inside their if blocks, so a choice that cannot be used falls
        // through: saved type 2 with too little amount tries the saved card next, then the default
        // order.
        switch (payType) {
            case 2:
                if (this.activity.supportBanksByCode.containsKey("EPAYACC_3AC") && this.activity.amount >= orderAmount) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putInt("PAYTYPE", 2);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                    break;
                }
            // Uses the card matched in the loop only when the "0503" merchant bank list contains
            // it; otherwise control reaches default.
            case 1:
                if (this.activity.supportBanksByCode.containsKey("0503")
                        && this.activity.supportBanksByCode.get("0503").getMerchantBank().contains(payCard)) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putSerializable("BANCARD", payCard);
                    this.activity.extras.putInt("PAYTYPE", 1);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                    break;
                }

            // Default order: "EPAYACC_3AC" if supported and activity.amount covers orderAmount,
            // else the first bound card if any and "0503" is supported, else the chooser screen.
            // For example amount 1000 against orderAmount 1250 skips the first branch.
            default:
                if (this.activity.amount >= orderAmount && this.activity.supportBanksByCode.containsKey("EPAYACC_3AC")) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putInt("PAYTYPE", 2);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                } else if (bindCardSize > 0 && this.activity.supportBanksByCode.containsKey("0503")) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putInt("PAYTYPE", 1);
                    this.activity.extras.putSerializable("BANCARD", (Serializable) this.activity.bindCards.get(0));
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                } else {
                    intent = new Intent(this.activity.getApplicationContext(), ChoosePaymentActivity_.class);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                }
                break;
        }
    }

    /**
     * Hides loading and shows an alert with the server-error text; its confirm button finishes the
     * activity through FinishOnClickListener.
     */
    @Override
    public final void failure(RetrofitError error) {
        this.activity.hideLoading();
        this.activity.getAlertDialog().setTitle("");
        this.activity.getAlertDialog().setMessage(this.activity.getResources().getString(R.string.reqServerError));
        this.activity.getAlertDialog().setConfirmButton("", new FinishOnClickListener(this));
        this.activity.getAlertDialog().show();
    }

    @Override
    public final void success(Object body, Response r) {
        // Only the raw YZFResponse type is checked at this cast; the list element type is not.
        YZFResponse<List<BindCard>> response = (YZFResponse<List<BindCard>>) body;
        this.activity.hideLoading();
        BindCard payCard = null;
        int payType = PayChoiceStore.getLastPayType();
        String payCardLast4digitals = PayChoiceStore.getLastPayNo();
        if (response.getResult() == null) {
            this.activity.bindCards = new ArrayList<BindCard>();
        } else {
            this.activity.bindCards =
                    PaymentActivity.applySupportFlags(response.getResult(), this.activity.supportBanksByCode.get("0503"));
        }
        for (BindCard bc : this.activity.bindCards) {
            if (1 == payType && bc.getLastFourCardNo().equals(payCardLast4digitals)) {
                payCard = bc;
            }
            bc.decode(this.activity.extras.getString("KEY"));
        }
        // extras is shared, so BIND_CARD_LIST and the PAYTYPE and BANCARD keys written below stay
        // in it for later launches too.
        this.activity.extras.putSerializable(Constants.BIND_CARD_LIST, (Serializable) this.activity.bindCards);
        String orderAmt = this.activity.extras.getString("ORDERAMOUNT");
        double orderAmount = 0;
        if (!TextUtils.isEmpty(orderAmt)) {
            orderAmount = Float.valueOf(orderAmt) * 100;
        }
        // Taken after a null result was replaced, so an empty reply gives 0 here.
        int bindCardSize = this.activity.bindCards.size();
        Intent intent;
        switch (payType) {
            case 2:
                if (this.activity.supportBanksByCode.containsKey("EPAYACC_3AC") && this.activity.amount >= orderAmount) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putInt("PAYTYPE", 2);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                    break;
                }

            case 1:
                if (this.activity.supportBanksByCode.containsKey("0503")
                        && this.activity.supportBanksByCode.get("0503").getMerchantBank().contains(payCard)) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putSerializable("BANCARD", payCard);
                    this.activity.extras.putInt("PAYTYPE", 1);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                    break;
                }

            default:
                if (this.activity.amount >= orderAmount && this.activity.supportBanksByCode.containsKey("EPAYACC_3AC")) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putInt("PAYTYPE", 2);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                } else if (bindCardSize > 0 && this.activity.supportBanksByCode.containsKey("0503")) {
                    intent = new Intent(this.activity.getApplicationContext(), PayActivity_.class);
                    this.activity.extras.putInt("PAYTYPE", 1);
                    // Cards keep the order of the reply, so index 0 is the first card listed; this
                    // branch needs bindCardSize above 0.
                    this.activity.extras.putSerializable("BANCARD", (Serializable) this.activity.bindCards.get(0));
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                } else {
                    // Reached when neither the "EPAYACC_3AC" option nor a bound card can be used;
                    // the chooser gets the same extras, including the card list.
                    intent = new Intent(this.activity.getApplicationContext(), ChoosePaymentActivity_.class);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 0x101);
                }
                break;
        }
    }
}
