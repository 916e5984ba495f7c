/*
 * Retrofit interface that form-encodes the map, POSTs it to the TYB status query path and hands
 * the decoded reply to the callback asynchronously.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.QueryOpenTyb;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询理财账户(TYB)开通状态.
 */
public interface ApiClient$QueryOpenTYBClient {

    @FormUrlEncoded
    @POST("/tyb/queryOpenTyb")
    void QueryOpenTYB(@FieldMap Map<String, String> map, Callback<QueryOpenTyb> callback);
}
