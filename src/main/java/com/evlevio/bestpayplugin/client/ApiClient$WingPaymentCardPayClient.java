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
 * 翼支付卡支付接口.
 */
public interface ApiClient$WingPaymentCardPayClient {

    /**
     * It shares its path and result type with ApiClient$RechargeClient, so only the fields in the
     * map tell the two requests apart.
     */
    @FormUrlEncoded
    @POST(BundleKeys.MOBILE_CARD_PAY_PATH)
    void getWingCardPayInfo(@FieldMap Map<String, String> map, Callback<WingCardPayResult> callback);
}
