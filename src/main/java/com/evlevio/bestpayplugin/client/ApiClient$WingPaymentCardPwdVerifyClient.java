/*
 * Posts form fields to the path in BundleKeys.DENSELY_QUERY_PATH and delivers the reply, parsed as
 * WingPwdResult, to a callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.constant.BundleKeys;
import com.evlevio.bestpayplugin.model.WingPwdResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 密集型接口-支付接口-获取密码支付结果.
 */
public interface ApiClient$WingPaymentCardPwdVerifyClient {

    /**
     * The path constant lives in BundleKeys and must remain a compile-time constant to be usable
     * in the annotation.
     */
    @FormUrlEncoded
    @POST(BundleKeys.DENSELY_QUERY_PATH)
    void getPwdVerifyInfo(@FieldMap Map<String, String> map, Callback<WingPwdResult> callback);
}
