/*
 * Holds what a card-BIN lookup returned: bank and card descriptions, the BIN, the card type, the
 * bank code, a fast-pay flag and the account length. Values are set and read through plain
 * accessors, and toString lists the string fields for logging.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 查询卡BIN返回结果
 */
public class QueryCardBinInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bankDescription;
	private String cardDescription;
	private String cardBin;
	private String cardType;
	private String bankCode;
	/** "true":支持快捷支付，“false”：不支持快捷支付 */
	private String isFastPay;
	/**
	 * As an int, an unset length reads as 0.
	 */
	private int accountLength;

	public int getAccountLength() {
		return accountLength;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankDescription() {
		return bankDescription;
	}

	public String getCardBin() {
		return cardBin;
	}

	public String getCardDescription() {
		return cardDescription;
	}

	public String getCardType() {
		return cardType;
	}

	/**
	 * Returns the flag as text rather than a boolean, so callers compare it with "true" or "false"
	 * themselves. It is null until set.
	 */
	public String getIsFastPay() {
		return isFastPay;
	}

	public void setAccountLength(int accountLength) {
		this.accountLength = accountLength;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankDescription(String bankDescription) {
		this.bankDescription = bankDescription;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setIsFastPay(String isFastPay) {
		this.isFastPay = isFastPay;
	}

	@Override
	public String toString() {
		// accountLength is left out of this text, so a logged object does not show the length.
		return "QueryCardBinInfoResult [bankDescription=" + bankDescription
				+ ", cardDescription=" + cardDescription + ", cardBin="
				+ cardBin + ", cardType=" + cardType + ", bankCode=" + bankCode
				+ ", isFastPay=" + isFastPay + "]";
	}

}
