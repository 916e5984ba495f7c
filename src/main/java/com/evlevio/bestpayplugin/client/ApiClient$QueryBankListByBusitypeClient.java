/*
 * Posts form fields to /account/queryBankListByBusiType.do and delivers a YZFResponse holding a
 * list of MerchantSupportBank.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.MerchantSupportBank;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 查询商户支持的银行卡
 */

public interface ApiClient$QueryBankListByBusitypeClient {

    /**
     * Map entries become form fields, and the list type inside YZFResponse drives how the
     * converter builds the reply.
     */
    @FormUrlEncoded
    @POST("/account/queryBankListByBusiType.do")
    void query(@FieldMap Map<String, String> map, Callback<YZFResponse<List<MerchantSupportBank>>> callback);

}
