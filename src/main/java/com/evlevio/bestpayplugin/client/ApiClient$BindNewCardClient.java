/*
 * Posts form fields to /account/bindCard and hands the reply, parsed as BindCardBean, to a
 * callback.
 */
package com.evlevio.bestpayplugin.client;

import com.evlevio.bestpayplugin.model.BindCardBean;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 签约验证码接口.
 */
public interface ApiClient$BindNewCardClient {

    /**
     * Unlike the YZFResponse-based clients, the reply here is parsed straight into BindCardBean
     * without that wrapper.
     */
    @FormUrlEncoded
    @POST("/account/bindCard")
    void bindnewcard(@FieldMap Map<String, String> map, Callback<BindCardBean> callback);
}
