/*
 * Maps an XML document whose root element is RESULT onto plain string fields through Simple XML
 * annotations, with one getter and setter per field. Every element is declared optional, so a
 * reply that leaves any element out still deserializes, and the missing field stays null. Values
 * are kept as the raw text of each element: amounts and dates are not parsed or checked here, so
 * callers must convert and validate them before using them as numbers or dates.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * @类描述 红翼密码键盘校验实体
 */
@Root(name = "RESULT")
public class WingPwdResult {

	/**
	 * Read from the RETURNCODE element; null when the element is absent, so callers should compare
	 * with a constant on the left or check for null first.
	 */
	@Element(required = false, name = "RETURNCODE")
	private String returnCode;

	/**
	 * Card number text as sent, with no formatting or masking applied in this class.
	 */
	@Element(required = false, name = "CARDNO")
	private String cardNo;

	/**
	 * Balance is kept as a string; any numeric use needs parsing by the caller, and a missing
	 * element leaves null rather than zero.
	 */
	@Element(required = false, name = "BALANCE")
	private String balance;

	/**
	 * Date values such as this one are raw strings whose format is decided by the sender, not by
	 * this class.
	 */
	@Element(required = false, name = "LAST_DATE")
	private String lastDate;

	/**
	 * Frozen amount, again as unparsed text.
	 */
	@Element(required = false, name = "FROZEN_BAL")
	private String frozenBal;

	/**
	 * The field name differs in letter case from frozenBal and unFrozenDate; the getter and setter
	 * use this exact spelling, so renaming it changes the public accessors.
	 */
	@Element(required = false, name = "FROZEN_DATE")
	private String froZenDate;

	@Element(required = false, name = "UNFROZEN_DATE")
	private String unFrozenDate;

	@Element(required = false, name = "SERVICE_FEE")
	private String serviceFee;

	/**
	 * Maps the element literally named ID.
	 */
	@Element(required = false, name = "ID")
	private String id;

	@Element(required = false, name = "PHONE")
	private String phone;

	@Element(required = false, name = "MAKECARD_DATE")
	private String makeCardDate;

	@Element(required = false, name = "EXPDATE")
	private String expDate;

	@Element(required = false, name = "CARDTYPE")
	private String cardType;

	@Element(required = false, name = "CARDTYPENAME")
	private String cardTypeName;

	@Element(required = false, name = "CARDHOLDER_NAME")
	private String cardHolderName;

	/**
	 * Stored as the element's text with no lookup or translation of its value.
	 */
	@Element(required = false, name = "CARDHOLDER_IDTYPE")
	private String cardHolderIdType;

	@Element(required = false, name = "CARDSEQ")
	private String cardSeq;

	@Element(required = false, name = "CARDSTAT")
	private String cardStat;

	/**
	 * CARDAMT and AVAILBALANCE are separate elements, each mapped to its own field; this class
	 * does not relate them.
	 */
	@Element(required = false, name = "CARDAMT")
	private String cardAmt;

	@Element(required = false, name = "AVAILBALANCE")
	private String availBalance;

	/**
	 * Simple XML creates the object through this no-argument constructor and then fills the
	 * annotated fields, so removing it would break deserialization.
	 */
	public WingPwdResult() {

	}

	/**
	 * 获取 returnCode属性值
	 */
	public String getReturnCode() {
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
