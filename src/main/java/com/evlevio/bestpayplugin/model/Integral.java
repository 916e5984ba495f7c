/*
 * Holds a reward-points balance reply that the Simple XML framework reads from XML. Each annotated
 * field takes the text of the named element. Every element is optional, so a missing element
 * leaves its field at the default: null for strings and 0 for ints. The getters and setters only
 * pass values through.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;

/**
 * 翼支付-积分查询
 */
public class Integral {
    @Element(name = "MERCHANTID", required = false)
    private String merchantId;      //商户号
    @Element(name = "PHONENO", required = false)
    private String phoneNo;         //手机号码
    /**
     * The XML tag is TRANDATE while the field is transDate, so a renamed field keeps working only
     * if the annotation name stays as it is.
     */
    @Element(name = "TRANDATE", required = false)
    private String transDate;       //交易日期
    /**
     * Because this is an int, a missing RETURNCODE leaves 0, which looks the same as a real code
     * of 0. Text that is not an integer makes the read fail.
     */
    @Element(name = "RETURNCODE", required = false)
    private int returnCode;         //返回码
    @Element(name = "DESCRIPTION", required = false)
    private String description;     //返回描述
    /**
     * The balance comes from the JINO element and, like the return code, reads as 0 when that
     * element is absent.
     */
    @Element(name = "JINO", required = false)
    private int balance;            //积分余额
    @Element(name = "SIGN", required = false)
    private String sign;            //签名

    public int getBalance() {
        return balance;
    }

    public String getDescription() {
        return description;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getSign() {
        return sign;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }
}
