/*
 * Checked business-check exception whose message is the msg argument.
 */
package com.melvavio.exception;

/**
 * 业务校验异常：出错的校验位置、返回码和说明
 */
public class DomainException extends Exception {

    public DomainException(String where, String code, String msg) {
        super(msg);
    }
}
