/*
 * Posts form fields to /merchantInfo/achieveMerchantBankList and delivers a YZFResponse holding a
 * list of SupportCard.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.SupportCard;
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
public interface ApiClient$SupportBankListClient {

    /**
     * ApiClient$GetBankCardList posts to this same path but parses items as BankCardListItem.
     */
    @FormUrlEncoded
    @POST("/merchantInfo/achieveMerchantBankList")
    void getSupportBankList(@FieldMap Map<String, String> map, Callback<YZFResponse<List<SupportCard>>> callback);
}
