/*
 * Posts form fields to /phoneAreaQuery.action and delivers the reply, parsed as CustomerInfo, to a
 * callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.CustomerInfo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询手机归属地.
 */

public interface ApiClient$IntegralQueryCustomerInfo {

    /**
     * Map entries become form fields, and the CustomerInfo reply is expected without a YZFResponse
     * wrapper.
     */
    @FormUrlEncoded
    @POST("/phoneAreaQuery.action")
    void queryCustomerInfo(@FieldMap Map<String, String> map, Callback<CustomerInfo> callback);
}
