/*
 * Posts form fields to /integerPay.action and delivers the reply, parsed as IntegraPayResult, to a
 * callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.IntegraPayResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 积分接口.
 */
public interface ApiClient$IntegralPayClient {

    /**
     * The call returns at once, and the outcome or a network failure arrives only through the
     * callback.
     */
    @FormUrlEncoded
    @POST("/integerPay.action")
    void pay(@FieldMap Map<String, String> map, Callback<IntegraPayResult> callback);
}
