package com.evlevio.bestpayplugin.client;

/**
 * API接口.
 */
public final class ApiClient {
}
