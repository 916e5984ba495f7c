/*
 * Posts form fields to /merchantInfo/achieveMerchantBankList and delivers a YZFResponse holding a
 * list of BankCardListItem.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.BankCardListItem;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 获取商户支持的银行卡列表.
 */
public interface ApiClient$GetBankCardList {

    /**
     * ApiClient$SupportBankListClient posts to this same path but parses the reply into
     * SupportCard items, so both types are read from one server reply.
     */
    @FormUrlEncoded
    @POST("/merchantInfo/achieveMerchantBankList")
    void setBankCardList(@FieldMap Map<String, String> map, Callback<YZFResponse<List<BankCardListItem>>> callback);
}
