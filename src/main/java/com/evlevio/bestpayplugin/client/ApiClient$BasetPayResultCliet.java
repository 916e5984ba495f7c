/*
 * Posts form fields to /mobileTerminal.mobile and delivers the response, parsed as a
 * BestpayResult, to a Retrofit callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.BestpayResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询支付结果.
 */
public interface ApiClient$BasetPayResultCliet {

        /**
         * The call returns at once, and each map entry is sent as one form field.
         */
        @FormUrlEncoded
        @POST("/mobileTerminal.mobile")
        void getBestpayResult(@FieldMap Map<String, String> map, Callback<BestpayResult> callback);
    }
