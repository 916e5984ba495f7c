package com.evlevio.common.crypto;

import com.evlevio.bestpayplugin.ThreeDes;

/**
 * 3DES加密，即 {@link ThreeDes#desEncrypt(String, String)}.
 */
public final class EncryptUtil {

    public static String encrypt(String plain, String key) throws Exception {
        return ThreeDes.desEncrypt(plain, key);
    }
}
