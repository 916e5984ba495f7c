package com.evlevio.bestpayplugin.config;

import com.evlevio.bestpayplugin.constant.BundleKeys;

/**
 * Bundle keys under the names some callers use; the first three are the BundleKeys keys of the
 * same value.
 */
public final class Constants {

    public static final String BIND_CARD_LIST = BundleKeys.BIND_CARD_LIST_KEY;
    public static final String BANK_MAP = BundleKeys.SUPPORT_BANK_CARD_KEY;
    public static final String CUSTOMER_INFOS = BundleKeys.USER_INFO_KEY;
    public static final String CARD_INFO = "CARDINFO";
}
