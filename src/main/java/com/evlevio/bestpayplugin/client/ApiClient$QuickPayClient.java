/*
 * Posts form fields to /quickPay.mobile and passes the reply to the callback as a String.
 */
package com.evlevio.bestpayplugin.client;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 快捷支付.
 */
public interface ApiClient$QuickPayClient {

    /**
     * The call returns at once, and each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("/quickPay.mobile")
    void quickPay(@FieldMap Map<String, String> map, Callback<String> callback);
}
