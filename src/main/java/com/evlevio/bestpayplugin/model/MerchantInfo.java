/*
 * Reads the status part of a supported-bank-list reply from an XML element named RESULT through
 * Simple XML. It keeps the return code, its description and an MD5 signature string, each optional
 * and null when absent.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 存储查询商户支持银行列表的返回信息
 */
@Root(name = "RESULT")
public class MerchantInfo {
    /**
     * Kept as a String, unlike the int code in the points reply, so leading zeros in the code are
     * preserved.
     */
    @Element(name = "RETURNCODE", required = false)
    private String returnCode;      //返回码

    @Element(name = "DESCRIPTION", required = false)
    private String description;     //返回码描述信息
    /**
     * MD5摘要信息
     */
    @Element(name = "COMMINFOSIGN", required = false)
    private String comminfosign;
    public String getComminfosign() {
        return comminfosign;
    }
    public String getDescription() {
        return description;
    }

    public String getReturnCode() {
        return returnCode;
    }


    public void setComminfosign(String comminfosign) {
        this.comminfosign = comminfosign;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }


}
