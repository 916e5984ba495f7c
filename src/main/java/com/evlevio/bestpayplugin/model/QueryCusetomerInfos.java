/*
 * Holds a customer-information query reply: identity, account status, balance, the real-name and
 * password-change flags, and the security question and answer. Every value is a String passed
 * through plain accessors with no checks, so the codes listed in the field notes are documented
 * but never enforced here.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 用户信息查询返回结果
 */
public class QueryCusetomerInfos implements Serializable {

	/**
	 * A fixed version id for Java serialization, kept stable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/*-----用户信息-----*/
	/** 产品帐号 */
	private String productNo;
	/** 客户代码 */
	private String customerNo;
	/** 客户名称 */
	private String name;
	/** 身份证件类型 */
	private String idType;
	/** 身份证件号码 */
	private String idNo;
	/** 	账户状态  1 正常；2 锁定，3 挂失，4注销注意：当用户操作时，如果用户账户状态为锁定，挂失或者注销的用户不要放行 */
	private String status;
	/** 账户余额 */
	private String balance;
	/** 是否修改密码 	默认为“Y”  Y是，N否  如果初始密码标志为“N”，则用户需修改支付密码后，才能参入支付  */
	private String initPasswdModified;
	/** 是否实名 	实名状态：———-1已实名   ———-0 未实名    当校验通过，用户帐号状态为注销和挂失时，返回实名，以方便用户登入   */
	private String isRealname;
	/**  是否有未挂失的快速卡在旧系统   Y,是     N,否  */
	private String isCardHanding;
	/**
	 * 预留信息问题编码
	 */
	private String question;
	/**
	 * 安全问题答案
	 */
	private String answer;

	public String getAnswer() {
		return answer;
	}

	/**
	 * The balance is text, not a number, so callers must parse it and handle a null or non-numeric
	 * value.
	 */
	public String getBalance() {
		return balance;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getIdType() {
		return idType;
	}

	/**
	 * The field note gives Y as the default, but the field here starts as null. An object that was
	 * never set therefore does not report Y.
	 */
	public String getInitPasswdModified() {
		return initPasswdModified;
	}

	public String getIsCardHanding() {
		return isCardHanding;
	}

	/**
	 * As the field note says, this flag can read 1 even for cancelled or lost-reported accounts,
	 * so check getStatus as well before letting an operation through.
	 */
	public String getIsRealname() {
		return isRealname;
	}

	public String getName() {
		return name;
	}

	public String getProductNo() {
		return productNo;
	}

	public String getQuestion() {
		return question;
	}

	/**
	 * Returns the raw status code. Since nothing here maps it to a meaning, callers decide which
	 * codes block an operation.
	 */
	public String getStatus() {
		return status;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setInitPasswdModified(String initPasswdModified) {
		this.initPasswdModified = initPasswdModified;
	}

	public void setIsCardHanding(String isCardHanding) {
		this.isCardHanding = isCardHanding;
	}

	public void setIsRealname(String isRealname) {
		this.isRealname = isRealname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
