/*
 * Posts form fields to /order.do and passes the reply to the callback as a String.
 */
package com.evlevio.bestpayplugin.client;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 订单信息提交 order.do.
 */
public interface ApiClient$OrderdoClient {

    /**
     * No model type is bound here, so the caller must parse the String itself.
     */
    @FormUrlEncoded
    @POST("/order.do")
    void orderdo(@FieldMap Map<String, String> map, Callback<String> callback);
}
