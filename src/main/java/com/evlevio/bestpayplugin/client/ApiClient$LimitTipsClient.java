/*
 * Posts form fields to /limitTips.do and hands the reply to the callback as a String, leaving
 * parsing to the caller.
 */
package com.evlevio.bestpayplugin.client;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 获取限额.
 */

public interface ApiClient$LimitTipsClient {

    /**
     * The call is asynchronous, and the raw String or a failure arrives through limitCallBack.
     */
    @FormUrlEncoded
    @POST("/limitTips.do")
    void getLimitTips(@FieldMap Map<String, String> map, Callback<String> limitCallBack);
}
