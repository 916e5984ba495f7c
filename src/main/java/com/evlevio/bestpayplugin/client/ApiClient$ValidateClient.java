/*
 * Posts form fields to /payPwdAuth.do and passes the reply to the callback as a String.
 */
package com.evlevio.bestpayplugin.client;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 验证支付密码接口 (yzf).
 */

public interface ApiClient$ValidateClient {

    /**
     * The caller parses the String, and failures arrive through the callback's failure path.
     */
    @FormUrlEncoded
    @POST("/payPwdAuth.do")
    void getValidate(@FieldMap Map<String, String> map, Callback<String> callback);
}
