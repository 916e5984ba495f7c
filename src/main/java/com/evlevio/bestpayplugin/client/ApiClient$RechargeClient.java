/*
 * Posts form fields to the path in BundleKeys.MOBILE_CARD_PAY_PATH and delivers the reply, parsed
 * as WingCardPayResult, to a callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.WingCardPayResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 翼支付卡充值接口.
 */
public interface ApiClient$RechargeClient {

    /**
     * It shares its path and result type with ApiClient$WingPaymentCardPayClient, and the constant
     * must stay compile-time because annotation values require it.
     */
    @FormUrlEncoded
    @POST(BundleKeys.MOBILE_CARD_PAY_PATH)
    void getRechargeAction(@FieldMap Map<String, String> map, Callback<WingCardPayResult> callback);
}
