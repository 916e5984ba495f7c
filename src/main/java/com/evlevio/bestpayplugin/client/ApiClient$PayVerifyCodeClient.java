/*
 * Retrofit interface that form-encodes the map, POSTs it to the SMS pay-verify-code path and
 * returns the decoded bean to the callback asynchronously.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.PayVerifyCodeBean;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 支付验证码下发.
 */
public interface ApiClient$PayVerifyCodeClient {

    @FormUrlEncoded
    @POST("/sms/payVerifyCode")
    void payVerifyCode(@FieldMap Map<String, String> map, Callback<PayVerifyCodeBean> callback);
}
