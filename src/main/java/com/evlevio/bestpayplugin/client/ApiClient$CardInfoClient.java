/*
 * Posts form fields to /account/queryBindCardInfo and delivers a YZFResponse whose payload is a
 * list of BindCard.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.BindCard;
import com.evlevio.bestpayplugin.model.YZFResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 获取已绑定卡的信息.
 */
public interface ApiClient$CardInfoClient {

    /**
     * The converter builds the list from the List<BindCard> type inside YZFResponse, so changing
     * that type changes how the reply is parsed.
     */
    @FormUrlEncoded
    @POST("/account/queryBindCardInfo")
    void getCardInfoList(@FieldMap Map<String, String> map, Callback<YZFResponse<List<BindCard>>> callback);
}
