package com.evlevio.bestpayplugin.model;

import org.a.a.d_2;
import org.a.a.o;

/**
 * @类描述 红翼密码键盘校验实体
 */
@o(a = "RESULT")
public class WingPwdResult {

	/**
	 * Every field is a String, so amounts, dates and codes come through unparsed; each stays null
	 * until its setter runs.
	 */
	@d_2(c = false, a = "RETURNCODE")
	private String returnCode;

	@d_2(c = false, a = "CARDNO")
	private String cardNo;

	@d_2(c = false, a = "BALANCE")
	private String balance;

	@d_2(c = false, a = "LAST_DATE")
	private String lastDate;

	@d_2(c = false, a = "FROZEN_BAL")
	private String frozenBal;

	/**
	 * The field and accessor spell it froZen while the annotation reads FROZEN_DATE; renaming the
	 * accessor changes the property name callers use.
	 */
	@d_2(c = false, a = "FROZEN_DATE")
	private String froZenDate;

	@d_2(c = false, a = "UNFROZEN_DATE")
	private String unFrozenDate;

	@d_2(c = false, a = "SERVICE_FEE")
	private String serviceFee;

	@d_2(c = false, a = "ID")
	private String id;

	@d_2(c = false, a = "PHONE")
	private String phone;

	@d_2(c = false, a = "MAKECARD_DATE")
	private String makeCardDate;

	@d_2(c = false, a = "EXPDATE")
	private String expDate;

	@d_2(c = false, a = "CARDTYPE")
	private String cardType;

	@d_2(c = false, a = "CARDTYPENAME")
	private String cardTypeName;

	@d_2(c = false, a = "CARDHOLDER_NAME")
	private String cardHolderName;

	@d_2(c = false, a = "CARDHOLDER_IDTYPE")
	private String cardHolderIdType;

	@d_2(c = false, a = "CARDSEQ")
	private String cardSeq;

	@d_2(c = false, a = "CARDSTAT")
	private String cardStat;

	@d_2(c = false, a = "CARDAMT")
	private String cardAmt;

	@d_2(c = false, a = "AVAILBALANCE")
	private String availBalance;

	/**
	 * Leaves every field null; values only arrive through the setters.
	 */
	public WingPwdResult() {

	}

	/**
	 * 获取 returnCode属性值
	 */
	public String getReturnCode() {
		// Getters and setters store and return values unchanged, with no trimming, parsing or null
		// checks.
		return returnCode;
	}

	/**
	 * 设置returnCode属性值
	 */
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * 获取 cardNo属性值
	 */
	public String getCardNo() {
		return cardNo;
	}

	/**
	 * 设置cardNo属性值
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * 获取 balance属性值
	 */
	public String getBalance() {
		return balance;
	}

	/**
	 * 设置balance属性值
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * 获取 lastDate属性值
	 */
	public String getLastDate() {
		return lastDate;
	}

	/**
	 * 设置lastDate属性值
	 */
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	/**
	 * 获取 frozenBal属性值
	 */
	public String getFrozenBal() {
		return frozenBal;
	}

	/**
	 * 设置frozenBal属性值
	 */
	public void setFrozenBal(String frozenBal) {
		this.frozenBal = frozenBal;
	}

	/**
	 * 获取 froZenDate属性值
	 */
	public String getFroZenDate() {
		return froZenDate;
	}

	/**
	 * 设置froZenDate属性值
	 */
	public void setFroZenDate(String froZenDate) {
		this.froZenDate = froZenDate;
	}

	/**
	 * 获取 unFrozenDate属性值
	 */
	public String getUnFrozenDate() {
		return unFrozenDate;
	}

	/**
	 * 设置unFrozenDate属性值
	 */
	public void setUnFrozenDate(String unFrozenDate) {
		this.unFrozenDate = unFrozenDate;
	}

	/**
	 * 获取 serviceFee属性值
	 */
	public String getServiceFee() {
		return serviceFee;
	}

	/**
	 * 设置serviceFee属性值
	 */
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	/**
	 * 获取 id属性值
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置id属性值
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取 phone属性值
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 设置phone属性值
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 获取 makeCardDate属性值
	 */
	public String getMakeCardDate() {
		return makeCardDate;
	}

	/**
	 * 设置makeCardDate属性值
	 */
	public void setMakeCardDate(String makeCardDate) {
		this.makeCardDate = makeCardDate;
	}

	/**
	 * 获取 expDate属性值
	 */
	public String getExpDate() {
		return expDate;
	}

	/**
	 * 设置expDate属性值
	 */
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	/**
	 * 获取 cardType属性值
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * 设置cardType属性值
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * 获取 cardTypeName属性值
	 */
	public String getCardTypeName() {
		return cardTypeName;
	}

	/**
	 * 设置cardTypeName属性值
	 */
	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	/**
	 * 获取 cardHolderName属性值
	 */
	public String getCardHolderName() {
		return cardHolderName;
	}

	/**
	 * 设置cardHolderName属性值
	 */
	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	/**
	 * 获取 cardHolderIdType属性值
	 */
	public String getCardHolderIdType() {
		return cardHolderIdType;
	}

	/**
	 * 设置cardHolderIdType属性值
	 */
	public void setCardHolderIdType(String cardHolderIdType) {
		this.cardHolderIdType = cardHolderIdType;
	}

	/**
	 * 获取 cardSeq属性值
	 */
	public String getCardSeq() {
		return cardSeq;
	}

	/**
	 * 设置cardSeq属性值
	 */
	public void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	/**
	 * 获取 cardStat属性值
	 */
	public String getCardStat() {
		return cardStat;
	}

	/**
	 * 设置cardStat属性值
	 */
	public void setCardStat(String cardStat) {
		this.cardStat = cardStat;
	}

	/**
	 * 获取 cardAmt属性值
	 */
	public String getCardAmt() {
		return cardAmt;
	}

	/**
	 * 设置cardAmt属性值
	 */
	public void setCardAmt(String cardAmt) {
		this.cardAmt = cardAmt;
	}

	/**
	 * 获取 availBalance属性值
	 */
	public String getAvailBalance() {
		return availBalance;
	}

	/**
	 * 设置availBalance属性值
	 */
	public void setAvailBalance(String availBalance) {
		this.availBalance = availBalance;
	}

}
