/*
 * Holds one recharge card entry: the bank, a binding flag, the holder's name and id, the card
 * number, the card kind, the CVV, the expiry and a logo. Each field starts as an empty string
 * rather than null, so getters return "" until set. The setters accept null, though, and store it
 * as given.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 充值
 */
public class RechargeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 银行名称 */
	private String bName = "";
	/** 银行code */
	private String bCode = "";
	/** 签约标志,Y:是 N:否,已经签约的 */
	private String bindFag = "";
	/** 用户名称 */
	private String uName = "";
	/** 用户id,身份证 */
	private String uid = "";
	/** 卡号 */
	private String bCard = "";
	/** 充值卡类型01:借记卡02:信用卡,N:普通卡,S:游戏点卡 */
	private String debitFag = "";
	/** cvv号码 */
	private String cvv = "";
	/** 有效期，MMYY */
	private String valid = "";

	/** 图片 */
	private String logo = "";

	public String getBindFag() {
		return bindFag;
	}

	public String getCvv() {
		return cvv;
	}

	/**
	 * One field mixes two code sets, 01/02 and N/S, so callers must check for every value they
	 * handle.
	 */
	public String getDebitFag() {
		return debitFag;
	}

	public String getLogo() {
		return logo;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Holds expiry text written as MMYY. Nothing here checks its length or digits.
	 */
	public String getValid() {
		return valid;
	}

	public String getbCard() {
		return bCard;
	}

	public String getbCode() {
		return bCode;
	}

	public String getbName() {
		return bName;
	}

	public String getuName() {
		return uName;
	}

	public void setBindFag(String bindFag) {
		this.bindFag = bindFag;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setDebitFag(String debitFag) {
		this.debitFag = debitFag;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public void setbCard(String bCard) {
		this.bCard = bCard;
	}

	public void setbCode(String bCode) {
		this.bCode = bCode;
	}

	public void setbName(String bName) {
		this.bName = bName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	@Override
	public String toString() {
		// Prints **** in place of uid, card number, CVV and expiry, while names, codes, flags and
		// the logo appear as stored. A new sensitive field needs the same masking added here.
		return "RechargeItem [bName=" + bName + ", bCode=" + bCode
				+ ", bindFag=" + bindFag + ", uName=" + uName + ", uid=****"
				+ ", bCard=****" + ", debitFag=" + debitFag + ", cvv=****"
				+ ", valid=****" + ", logo=" + logo + "]";
	}

}
