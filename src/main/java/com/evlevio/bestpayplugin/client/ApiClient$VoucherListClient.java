/*
 * Retrofit interface that form-encodes the map, POSTs it to the available-voucher query path and
 * hands the decoded reply to the callback asynchronously.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.VoucherResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询可用代金券.
 */
public interface ApiClient$VoucherListClient {

    @FormUrlEncoded
    @POST("/voucher/queryAvailableVouchers")
    void VoucherList(@FieldMap Map<String, String> map, Callback<VoucherResponse> callback);
}
