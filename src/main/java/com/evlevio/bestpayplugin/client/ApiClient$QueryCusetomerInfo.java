/*
 * Posts form fields to /account/queryCustomerInfo and delivers a YZFResponse wrapping
 * QueryCusetomerInfos.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.QueryCusetomerInfos;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询绑卡关系
 */
public interface ApiClient$QueryCusetomerInfo {

    /**
     * ApiClient$IntegralQueryCustomerInfo is a different client, which posts to another path and
     * returns CustomerInfo unwrapped.
     */
    @FormUrlEncoded
    @POST("/account/queryCustomerInfo")
    void queryCysetomerInfo(@FieldMap Map<String, String> map, Callback<YZFResponse<QueryCusetomerInfos>> callback);
}
