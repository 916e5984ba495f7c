/*
 * Posts form fields to /queryBalanceOld.action and delivers the reply, parsed as Integral, to a
 * callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.Integral;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询用户积分信息.
 */
public interface ApiClient$QueryIntegralClient {

    /**
     * The call is asynchronous, and the parsed Integral or a failure reaches the caller only
     * through the callback.
     */
    @FormUrlEncoded
    @POST("/queryBalanceOld.action")
    void queryIntegralAvailable(@FieldMap Map<String, String> map, Callback<Integral> callback);
}
