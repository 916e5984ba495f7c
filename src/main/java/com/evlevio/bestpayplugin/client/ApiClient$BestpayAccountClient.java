/*
 * Posts form fields to /account/queryAvailableBalance and delivers the reply as a YZFResponse
 * wrapping AccountInfo.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.AccountInfo;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 获取电子账户信息.
 */
public interface ApiClient$BestpayAccountClient {

    /**
     * The method is void and takes a Callback, so Retrofit runs it asynchronously and reports
     * success or failure only through the callback.
     */
    @FormUrlEncoded
    @POST("/account/queryAvailableBalance")
    void getBestpayAccountInfo(@FieldMap Map<String, String> map, Callback<YZFResponse<AccountInfo>> callback);
}
