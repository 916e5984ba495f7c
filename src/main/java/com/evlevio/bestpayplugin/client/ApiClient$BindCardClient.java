/*
 * Posts form fields to /queryCardBinInfo, and the reply arrives wrapped in YZFResponse with a
 * QueryCardBinInfoResult payload.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.QueryCardBinInfoResult;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 卡提交接口.
 */

public interface ApiClient$BindCardClient {

    /**
     * Map entries become form fields, and the callback gets the parsed YZFResponse or a failure.
     */
    @FormUrlEncoded
    @POST("/queryCardBinInfo")
    void bindCard(@FieldMap Map<String, String> map, Callback<YZFResponse<QueryCardBinInfoResult>> callback);
}
