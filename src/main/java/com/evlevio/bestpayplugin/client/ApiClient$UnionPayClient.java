/*
 * Posts a String as the raw request body to the path in BundleKeys.DENSELY_QUERY_PATH_MOBILE_ORDER
 * and delivers the reply, parsed as UnionInfo, to a callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.UnionInfo;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

import static com.evlevio.bestpayplugin.constant.BundleKeys.DENSELY_QUERY_PATH_MOBILE_ORDER;

/**
 * 获取银联支付数据.
 */
public interface ApiClient$UnionPayClient {

    @POST(DENSELY_QUERY_PATH_MOBILE_ORDER)
    void startUnionPay(@Body String description, Callback<UnionInfo> callback);
}
