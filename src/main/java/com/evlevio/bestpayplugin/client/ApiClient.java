/*
 * Holds one shared ApiClient, built during class initialization, which hands out a service proxy
 * created by BestpayApiClients.
 */
package com.evlevio.bestpayplugin.client;

/**
 * API接口.
 */
public final class ApiClient {

    /**
     * It is created eagerly, so every getInstance call returns this same object.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Each call asks BestpayApiClients.getInstance() to create a proxy for
     * ApiClient$VoucherListClient.
     */
    public ApiClient$VoucherListClient voucherService() {
        return BestpayApiClients.getInstance().create(ApiClient$VoucherListClient.class);
    }
}
