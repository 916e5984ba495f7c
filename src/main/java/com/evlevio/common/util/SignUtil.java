package com.evlevio.common.util;

import com.evlevio.bestpayplugin.CryptTool;

/**
 * MD5签名，即 {@link CryptTool#md5Digest(String)}.
 */
public final class SignUtil {

    public static String sign(String src) throws Exception {
        return CryptTool.md5Digest(src);
    }
}
