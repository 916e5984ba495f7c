/*
 * Posts form fields to /order.action and passes the reply to the callback as a String for the
 * caller to interpret.
 */
package com.evlevio.bestpayplugin.client;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 翼支付通知提交order.action.
 */
public interface ApiClient$OrderActionClient {

    /**
     * The call returns immediately, and each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("/order.action")
    void getOrderAction(@FieldMap Map<String, String> map, Callback<String> callback);
}
