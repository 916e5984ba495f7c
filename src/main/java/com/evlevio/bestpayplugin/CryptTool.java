/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16 bytes as 32 uppercase hex characters.
 */
package com.evlevio.bestpayplugin;

import java.security.MessageDigest;

/**
 * MD5摘要，结果为大写十六进制。
 */
public class CryptTool {

	public static String md5Digest(String src) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
