/*
 * Posts form fields to /getMobCode.action and delivers the reply, parsed as IntegraGetCodeResult,
 * to a callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.IntegraGetCodeResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 积分获取验证码接口.
 */
public interface ApiClient$IntegralCodeClient {

    /**
     * It has the same method name as ApiClient$GetCodeClient.getCode but uses a different path and
     * result type.
     */
    @FormUrlEncoded
    @POST("/getMobCode.action")
    void getCode(@FieldMap Map<String, String> map, Callback<IntegraGetCodeResult> callback);
}
