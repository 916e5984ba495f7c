/*
 * Holds one bank entry for a card list (code, logo, name, card type and a spare field), filled
 * through setters and read through getters. Equality with a BindCard depends on bank code alone.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

public class BankCardListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankCode;//银行编码
	
	private String bankLogo;//银行logo

	private String bankName;//银行名称
	
	private String cardType;//卡类型
	
	private String spare;//备用

	public String getBankCode() {
		return bankCode;
	}

	public String getBankLogo() {
		return bankLogo;
	}
	
	public String getBankName() {
		return bankName;
	}
	
	public String getSpare() {
		return spare;
	}
	
	/**
	 * A BindCard counts as equal when its bank code equals this item's. Any other object,
	 * including another BankCardListItem, falls back to identity comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof BindCard ? ((BindCard) obj).getBankCode().equals(bankCode) 
				: super.equals(obj);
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

	public void setSpare(String spare) {
		this.spare = spare;
	}

	@Override
	public String toString() {
		return "BankCard [bankCode=" + bankCode + ", bankLogo=" + bankLogo
				+ ", cardType=" + cardType + ", spare=" + spare + ", bankName="
				+ bankName + "]";
	}
	
}
