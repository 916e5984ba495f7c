/*
 * Builds a new mutable map with the method name, signature and session key under METHOD, SIGN and
 * SESSIONKEY; callers may add their own fields to it.
 */
package com.evlevio.bestpayplugin.client;

import android.content.Context;

import java.util.HashMap;

/**
 * 账户服务请求的公共参数：接口方法名、签名和会话密钥.
 */
public final class RequestBuilder {

    public static HashMap<String, String> buildRequestParams(Context context, String method, String sign,
            String sessionKey) {
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("METHOD", method);
        localHashMap.put("SIGN", sign);
        localHashMap.put("SESSIONKEY", sessionKey);
        return localHashMap;
    }
}
