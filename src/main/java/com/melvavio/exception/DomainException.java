package com.melvavio.exception;

/**
 * 业务校验异常：记录出错的校验位置、返回码和说明
 */
public class DomainException extends Exception {
    private final String where;
    private final String code;

    public DomainException(String where, String code, String msg) {
        super(msg);
        this.where = where;
        this.code = code;
    }

    public String getWhere() {
        return where;
    }

    public String getCode() {
        return code;
    }
}
