/*
 * Groups a merchant's supported banks under one card-type key. It holds the list of MerchantBank
 * entries together with flags saying whether binding is allowed and which card kinds are
 * supported.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * 查询商户支持银行列表
 */
public class MerchantSupportBank implements Serializable {

    /**
     * Fixed version id for Java serialization. Serializing this object also writes the
     * merchantBank list, whose MerchantBank elements implement Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 查询商户支持卡列表数据
     */
    private List<MerchantBank> merchantBank;
    /**
     * 银行卡类型<br>
     * 1 -现金账户;<br>
     * 2 -借记卡;<br>
     * 3 -信用卡;<br>
     * 5 -游戏点卡<br>
     */
    private String bankTypeKey;
    /**
     * 是否可以绑卡
     */
    private String isAble;
    /**
     * 支持的卡种
     */
    private String support;

    public String getBankTypeKey() {
        return bankTypeKey;
    }

    public String getIsAble() {
        return isAble;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object. It is null until set.
     */
    public List<MerchantBank> getMerchantBank() {
        return merchantBank;
    }

    public String getSupport() {
        return support;
    }

    public void setBankTypeKey(String bankTypeKey) {
        this.bankTypeKey = bankTypeKey;
    }

    public void setIsAble(String isAble) {
        this.isAble = isAble;
    }

    public void setMerchantBank(List<MerchantBank> merchantBank) {
        this.merchantBank = merchantBank;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}
