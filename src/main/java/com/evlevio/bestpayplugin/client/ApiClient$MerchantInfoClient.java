/*
 * Posts form fields to /getKeyByCode.do and delivers the reply, parsed as MerchantInfo, to a
 * callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.MerchantInfo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 根据商户号获取密钥.
 */
public interface ApiClient$MerchantInfoClient {

    /**
     * The call is asynchronous, and the parsed MerchantInfo or a failure arrives only through the
     * callback.
     */
    @FormUrlEncoded
    @POST("/getKeyByCode.do")
    void getMerchantInfo(@FieldMap Map<String, String> map, Callback<MerchantInfo> callback);
}
