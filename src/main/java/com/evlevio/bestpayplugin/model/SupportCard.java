package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * Describes one supported card's bank code, logo, name and card type. Equality and hash code both
 * depend only on bank code, so cards from the same bank count as one in a HashSet or as map keys.
 */
public class SupportCard implements Serializable {

	/**银行code*/
	private String bankCode;
	/**支持的卡种logo*/
	private String bankLogo;
	/**银行名称*/
	private String bankName;
	/**卡种类型01:借记卡02:信用卡*/
	private String cardType;
	/**备用,*/
	private String spare1;

	private static final long serialVersionUID = 1L;

	public String getBankCode() {
		return bankCode;
	}

	public String getBankLogo() {
		return bankLogo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardType() {
		return cardType;
	}

	// 同类型按银行code比较
	@Override
	public boolean equals(Object o) {
		// A null argument also takes this branch, and Object.equals then returns false.
		if (!(o instanceof SupportCard)) {
			// 类型不同时交由父类比较
			return super.equals(o);
		} else {
			// Calls equals on the other card's code, so a null code there throws
			// NullPointerException. For example, two cards with code "X" but different card types
			// are equal.
			return (((SupportCard) o).getBankCode().equals(getBankCode()));
		}

	}

	@Override
	public int hashCode() {
		// A null code hashes to 0; otherwise the string's own hash is used, so cards with equal
		// codes always give equal hashes.
		return bankCode == null ? 0 : bankCode.hashCode();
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

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	@Override
	public String toString() {
		return "SupportCard [bankCode=" + bankCode + ", bankLogo=" + bankLogo
				+ ", cardType=" + cardType + ", bankName=" + bankName
				+ ", spare1=" + spare1 + "]";
	}

}
