/*
 * Holds one voucher record as twenty-six public String fields plus two booleans, enable and
 * status. Every field is public and also has a getter and setter, so callers may read or write a
 * value directly or through the accessors with the same result, since the accessors only return or
 * assign the field. Amounts, dates and codes all stay as raw strings, so any numeric comparison,
 * date parsing or status decoding is left to code outside this class.
 */
package com.evlevio.bestpayplugin.model;

public class PersonAvaliableVoucher{

    /**
     * 优惠券编号
     */
    public String voucherNo;

    /**
     * 优惠券面值
     */
    public String faceValue;

    /**
     * 可用商家类型
     */
    public String voucherType;

    /**
     * 优惠券发放时间
     */
    public String distributeDatetime;

    /**
     * 优惠券激活时间
     */
    public String activeDatetime;

    /**
     * 优惠券过期时间（有效期）
     */
    public String expireDatetime;

    /**
     * 优惠券状态
     */
    public String voucherStatus;

    /**
     * 优惠券发放批次号
     */
    public String batchNo;

    /**
     * 优惠券最高可抵消金额
     * */
    public String balance;

    /**
     * 优惠券当前可抵消金额
     * */
    public String availableBalance;

    /**
     * 优惠券消费限制
     * */
    public String spendingLimit;

    /**
     * 产品号
     * */
    public String productNo;

    /**
     * 下单渠道
     * */
    public String orderChannel;

    /**
     * 第一次使用时间
     * */
    public String firstUseDatetime;

    /**
     * 省代码
     */
    public String provinceCode;

    /**
     * 城市代码
     */
    public String cityCode;

    /**
     * 是否限制单笔金额使用
     */
    public String onlyFlag;

    /**
     * 优惠券名称
     */
    public String voucherName;

    /**
     * 结算标识
     */
    public String settleFlag;

    /**
     * 渠道发放的用户标识
     */
    public String userFlag;

    /**
     * 优惠券适用商户类型编码
     */
    public String voucherMerchantType;

    /**
     * 销售单价金额
     */
    public String costPrice;

    /**
     * 资金是否还回
     */
    public String isCleaning;

    /**
     * 商家类型名称
     * */
    public String merchantTypeName;
    /**
     * 商家名称
     * */
    public String merchantName;
    /**
     * 优惠券类型名称
     * */
    public String voucherTypeName;
    /**
     * Starts as true, so a newly built voucher counts as enabled until setEnable(false) runs or
     * the field is assigned; unlike status, it does not rely on the Java default.
     */
    public boolean enable = true;

    /**
     * Has no initializer, so it holds the Java default false until setStatus is called.
     */
    public boolean status;


    /**
     * Getters hand back the stored reference; since String is immutable, a caller cannot alter the
     * held text through the returned value.
     */
    public String getActiveDatetime() {
        return activeDatetime;
    }

    /**
     * Returns the text as stored; no check here ties it to balance or faceValue, so any relation
     * between these amounts is up to whoever fills the object.
     */
    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public String getDistributeDatetime() {
        return distributeDatetime;
    }

    /**
     * Uses the get prefix on a boolean; JavaBeans introspection accepts this and names the
     * property enable, just as isEnable would.
     */
    public boolean getEnable() {
        return enable;
    }

    /**
     * Expiry is plain text, so deciding whether a voucher has expired means parsing it elsewhere;
     * an unset value comes back as null.
     */
    public String getExpireDatetime() {
        return expireDatetime;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public String getFirstUseDatetime() {
        return firstUseDatetime;
    }

    public String getIsCleaning() {
        return isCleaning;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public String getOnlyFlag() {
        return onlyFlag;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getSettleFlag() {
        return settleFlag;
    }

    /**
     * spendingLimit is text, so comparing an order amount against it requires converting both
     * sides outside this class.
     */
    public String getSpendingLimit() {
        return spendingLimit;
    }

    /**
     * Same get-prefixed boolean form as getEnable, exposing the property status.
     */
    public boolean getStatus() {
        return status;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public String getVoucherMerchantType() {
        return voucherMerchantType;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public String getVoucherTypeName() {
        return voucherTypeName;
    }

    /**
     * Like every setter here, stores the argument unchanged, null or empty included, with no
     * format check on the date text.
     */
    public void setActiveDatetime(String activeDatetime) {
        this.activeDatetime = activeDatetime;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public void setDistributeDatetime(String distributeDatetime) {
        this.distributeDatetime = distributeDatetime;
    }

    /**
     * Besides direct field access, this is the only way in the class to change enable after
     * construction.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExpireDatetime(String expireDatetime) {
        this.expireDatetime = expireDatetime;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setFirstUseDatetime(String firstUseDatetime) {
        this.firstUseDatetime = firstUseDatetime;
    }

    /**
     * isCleaning is a String despite its is prefix, so JavaBeans derives a String property named
     * isCleaning from getIsCleaning and setIsCleaning, not a boolean property cleaning.
     */
    public void setIsCleaning(String isCleaning) {
        this.isCleaning = isCleaning;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        this.merchantTypeName = merchantTypeName;
    }

    public void setOnlyFlag(String onlyFlag) {
        this.onlyFlag = onlyFlag;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSettleFlag(String settleFlag) {
        this.settleFlag = settleFlag;
    }

    public void setSpendingLimit(String spendingLimit) {
        this.spendingLimit = spendingLimit;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public void setVoucherMerchantType(String voucherMerchantType) {
        this.voucherMerchantType = voucherMerchantType;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public void setVoucherTypeName(String voucherTypeName) {
        this.voucherTypeName = voucherTypeName;
    }

    /**
     * Concatenates the twenty-six String fields in declaration order; enable and status are not
     * included, so two vouchers differing only in those flags print the same, and unset fields
     * appear as null.
     */
    @Override
    public String toString() {
        return "PersonAvaliableVoucher [voucherNo=" + voucherNo + ", faceValue=" + faceValue + ", voucherType=" + voucherType + ", distributeDatetime=" + distributeDatetime + ", activeDatetime=" + activeDatetime + ", expireDatetime=" + expireDatetime + ", voucherStatus=" + voucherStatus + ", batchNo=" + batchNo + ", balance=" + balance + ", availableBalance=" + availableBalance + ", spendingLimit=" + spendingLimit + ", productNo=" + productNo + ", orderChannel=" + orderChannel + ", firstUseDatetime=" + firstUseDatetime + ", provinceCode=" + provinceCode + ", cityCode=" + cityCode + ", onlyFlag=" + onlyFlag + ", voucherName=" + voucherName + ", settleFlag=" + settleFlag + ", userFlag=" + userFlag + ", voucherMerchantType=" + voucherMerchantType + ", costPrice=" + costPrice + ", isCleaning=" + isCleaning + ", merchantTypeName=" + merchantTypeName + ", merchantName=" + merchantName + ", voucherTypeName=" + voucherTypeName + "]";
    }


}
