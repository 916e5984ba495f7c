/*
 * Holds seven string values of one payment result, each kept in a private field behind a plain
 * getter and setter that store and return exactly what they are given, with no parsing, trimming
 * or check. Every field starts as null, so toString prints the word null for any value never set.
 */
package com.evlevio.bestpayplugin.model;

public class MixPayModel {

    private String ourTransNo;
    private String retnCode;
    private String retnInfo;
    private String orderNo;
    private String orderPayID;
    private String transDate;
    /**
     * Kept as an opaque string; nothing in this class computes it or checks it against the other
     * fields.
     */
    private String sign;

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderPayID() {
        return this.orderPayID;
    }

    public String getOurTransNo() {
        return this.ourTransNo;
    }

    public String getRetnCode() {
        return this.retnCode;
    }

    public String getRetnInfo() {
        return this.retnInfo;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderPayID(String orderPayID) {
        this.orderPayID = orderPayID;
    }


    public void setOurTransNo(String ourTransNo) {
        this.ourTransNo = ourTransNo;
    }

    public void setRetnCode(String retnCode) {
        this.retnCode = retnCode;
    }

    public void setRetnInfo(String retnInfo) {
        this.retnInfo = retnInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    @Override
    public String toString() {
        return "MixPayModel [ourTransNo=" + ourTransNo + ", retnCode=" + retnCode + ", retnInfo=" + retnInfo + ", orderNo=" + orderNo + ", orderPayID=" + orderPayID + ", transDate=" + transDate + ", sign=" + sign + "]";
    }

}
