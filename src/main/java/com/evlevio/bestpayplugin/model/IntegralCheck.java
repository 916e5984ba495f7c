/*
 * Carries the result of checking whether an account's points are valid. Simple XML maps it from
 * optional elements, and RESULT is kept as raw text for callers to compare.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;

/**
 * 账户积分有效性检查结果
 */
public class IntegralCheck {
    @Element(name = "PHONENO", required = false)
    private String phoneNo;
    /**
     * This stays null when RESULT is absent, so check for null before comparing its text.
     */
    @Element(name = "RESULT", required = false)
    private String result;          // 该字段 表示是否正常
    @Element(name = "DESCRIPTION", required = false)
    private String description;

    public String getDescription() {
        return description;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getResult() {
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setResult(String result) {
        this.result = result;
    }



}
