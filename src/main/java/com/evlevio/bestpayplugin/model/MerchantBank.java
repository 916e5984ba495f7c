/*
 * Describes one bank entry in a merchant's supported-bank list as plain string fields filled
 * through setters. Unlike the XML reply classes, it has no annotations. Its only logic is in
 * equals: against a BindCard it matches on bank code, and against anything else it falls back to
 * Object identity.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 查询商户支持银行列表
 */
public class MerchantBank implements Serializable {

    /**
     * 银行code
     */
    private String bankCode;
    /**
     * 支持的卡种logo
     */
    private String bankLogo;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 卡种类型01:借记卡02:信用卡
     */
    private String cardType;
    /**
     * bankType为“012;,快速付款则有bankTypeDesc:1-常用银行;2-信用卡;0-全部银行
     */
    private String bankType;
    /**
     * Stored on its own; setting bankType does not change or check this value, or the reverse.
     */
    private String bankTypeDesc;
    /**
     * 扣款顺序
     */
    private String level;
    /**
     * 操作标识
     */
    private String companyType;
    /**
     * 连接渠道:0-WEB;1-WAP
     */
    private String connChannel;
    /**
     * 启用标识,当且仅当“1”时启用
     */
    private String enableFlag;
    /**
     * 商户编号
     */
    private String merchantCode;
    /**
     * 备用,
     */
    private String spare1;

    // 与 BindCard 按银行code比较，其他类型交由父类比较
    @Override
    public boolean equals(Object o) {

        // This takes the BindCard's code and compares it to this.bankCode, so a BindCard whose
        // code is null throws NullPointerException. A null argument is not a BindCard, so it goes
        // to Object.equals and returns false. For example, bankCode "ABC" equals a BindCard with
        // code "ABC", but two MerchantBank objects with the same code are equal only when they are
        // the same instance.
        return o instanceof BindCard ? ((BindCard) o).getBankCode().equals(
                bankCode) : super.equals(o);

    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getBankTypeDesc() {
        return bankTypeDesc;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getConnChannel() {
        return connChannel;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public String getLevel() {
        return level;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setBankTypeDesc(String bankTypeDesc) {
        this.bankTypeDesc = bankTypeDesc;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setConnChannel(String connChannel) {
        this.connChannel = connChannel;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

}
