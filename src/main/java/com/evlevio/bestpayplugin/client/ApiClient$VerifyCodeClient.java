/*
 * Posts form fields to /sms/checkedPhoneVerifyCode and delivers the reply, parsed as
 * CheckedPhoneVerifyCodeBean, to a callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.CheckedPhoneVerifyCodeBean;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 翼支付验证码校验接口.
 */
public interface ApiClient$VerifyCodeClient {

    /**
     * Unlike ApiClient$GetCodeClient, the reply is not wrapped in YZFResponse.
     */
    @FormUrlEncoded
    @POST("/sms/checkedPhoneVerifyCode")
    void verifyCode(@FieldMap Map<String, String> map, Callback<CheckedPhoneVerifyCodeBean> callback);
}
