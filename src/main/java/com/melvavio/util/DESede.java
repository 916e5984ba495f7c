/*
 * Holds one Triple DES key and one javax.crypto Cipher for whole-buffer encryption and decryption.
 * The constructor builds both. Each call to encryptMode or decryptMode reinitialises the shared
 * cipher for its own direction, then runs doFinal over the full input and returns the result, or
 * null on any failure.
 */
package com.melvavio.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 三重DES加解密
 */
public class DESede {
    private static final String Algorithm = "DESede";

    private SecretKey deskey = null;

    private Cipher c1 = null;

    /**
     * 构造函数（提供密钥）
     * @param keybyte 加密密钥
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     */
    public DESede(byte[] keybyte) throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        // SecretKeySpec does not check the key length, so an unusable key shows up only when init
        // fails, and the methods then return null.
        deskey = new SecretKeySpec(keybyte, Algorithm);
        c1 = Cipher.getInstance(Algorithm);
    }

    /**
     * 加密字节数组
     * 
     * @param src 待加密的数据
     * @return 密文，出错时为null
     */
    public byte[] encryptMode(byte[] src) {
        byte[] bRet = null;
        try {
            // Re-initialising on every call sets the cipher to encrypt mode whatever the previous
            // call did.
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            bRet = c1.doFinal(src);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * 解密数组
     * 
     * @param src  为加密后的缓冲区
     * @return 明文，出错时为null
     */
    public byte[] decryptMode(byte[] src) {
        byte[] bRet = null;
        try {
            c1.init(Cipher.DECRYPT_MODE, deskey);
            bRet = c1.doFinal(src);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }
}
