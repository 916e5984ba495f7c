/*
 * Posts form fields to /trans/query and delivers a YZFResponse whose payload is a String.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询订单.
 */

public interface ApiClient$QueryOrderClient {

    /**
     * The payload stays a String, so any further parsing of the order data falls to the caller.
     */
    @FormUrlEncoded
    @POST("/trans/query")
    void query(@FieldMap Map<String, String> map, Callback<YZFResponse<String>> callback);
}
