/*
 * desEncrypt and desDecrypt undo each other when given the same key string. Encryption goes from
 * UTF-8 through DESede to Base64 without line breaks, and decryption reverses each step. Both take
 * their key from keyBytes, so key strings that share their first 24 UTF-8 bytes act alike.
 */
package com.evlevio.bestpayplugin;

import android.util.Base64;

import com.melvavio.util.DESede;

import java.util.Arrays;

/**
 * 3DES加解密：密钥取UTF-8字节补零或截断到24字节，明文UTF-8，密文Base64。
 */
public class ThreeDes {

	public static String desEncrypt(String plain, String key) throws Exception {
		byte[] enc = new DESede(keyBytes(key)).encryptMode(plain.getBytes("UTF-8"));
		return Base64.encodeToString(enc, Base64.NO_WRAP);
	}

	public static String desDecrypt(String b64, String key) throws Exception {
		byte[] dec = new DESede(keyBytes(key)).decryptMode(Base64.decode(b64, Base64.NO_WRAP));
		return new String(dec, "UTF-8");
	}

	private static byte[] keyBytes(String key) throws Exception {
		return Arrays.copyOf(key.getBytes("UTF-8"), 24);
	}
}
