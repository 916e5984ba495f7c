/*
 * Posts form fields to /checkMyCode.action and passes the reply, parsed as IntegraCheckCodeResult,
 * to a callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.IntegraCheckCodeResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 积分校验码接口.
 */
public interface ApiClient$CheckIntegralCodeClient {

    /**
     * The call is asynchronous, and the result or a failure arrives only through the callback.
     */
    @FormUrlEncoded
    @POST("/checkMyCode.action")
    void checkCode(@FieldMap Map<String, String> map, Callback<IntegraCheckCodeResult> callback);
}
