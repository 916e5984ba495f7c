package com.evlevio.common.security;

import com.evlevio.bestpayplugin.ThreeDes;

/**
 * 3DES加解密，即 {@link ThreeDes}.
 */
public final class Crypto {

    public static String encrypt(String plain, String key) throws Exception {
        return ThreeDes.desEncrypt(plain, key);
    }

    public static String decrypt(String b64, String key) throws Exception {
        return ThreeDes.desDecrypt(b64, key);
    }
}
