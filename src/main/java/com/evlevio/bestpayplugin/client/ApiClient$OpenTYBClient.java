/*
 * Retrofit interface that POSTs the given map as form fields to the TYB open path and delivers the
 * decoded reply to the callback asynchronously.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.OpenTyb;
import com.evlevio.bestpayplugin.model.ResponseJson;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 开通理财账户(TYB).
 */
public interface ApiClient$OpenTYBClient {

    @FormUrlEncoded
    @POST("/tyb/openTyb")
    void OpenTYB(@FieldMap Map<String, String> map, Callback<ResponseJson<OpenTyb>> callback);
}
