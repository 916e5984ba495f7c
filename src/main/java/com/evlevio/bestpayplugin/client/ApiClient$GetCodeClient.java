/*
 * Posts form fields to /sms/sendPhoneVerifyCode and delivers a YZFResponse carrying a
 * PhoneVerifyCodeResult.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.PhoneVerifyCodeResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 翼支付获取验证码接口.
 */
public interface ApiClient$GetCodeClient {

    /**
     * Each map entry is sent as one form field, and the callback gets the parsed response or a
     * failure.
     */
    @FormUrlEncoded
    @POST("/sms/sendPhoneVerifyCode")
    void getCode(@FieldMap Map<String, String> map, Callback<YZFResponse<PhoneVerifyCodeResult>> callback);
}
