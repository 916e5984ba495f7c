/*
 * Maps a payment-result XML document onto string fields through the Simple XML framework, one
 * upper-case element per field. Every element is optional, so a missing element leaves its field
 * null instead of failing deserialization. Nothing is parsed or validated here.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class WingCardPayResult {

	@Element(name = "RETURNCODE", required = false)
	private String returnCode;

	@Element(name = "RETURNDESC", required = false)
	private String returnDesc;

	@Element(name = "ORDERID", required = false)
	private String orderId;

	@Element(name = "ORDERREQID", required = false)
	private String orderReqId;
	
	/**
	 * Balance and amount arrive as text, so callers must parse them and handle null.
	 */
	@Element(name = "BALANCE", required = false)
	private String balance;
	
	/**
	 * The TRANSAMT element is held in the field and accessors named tansAmt, so code looking for
	 * transAmt will not find it.
	 */
	@Element(name = "TRANSAMT", required = false)
	private String tansAmt;
	
	@Element(name = "UPTRANSEQ", required = false)
	private String upTranSeq;
	
	@Element(name = "TRANDATE", required = false)
	private String tranDate;
	
	/**
	 * The signature is kept as received, and nothing in this class checks it against the other
	 * fields.
	 */
	@Element(name = "SIGN", required = false)
	private String sign;

	public String getBalance() {
		return balance;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderReqId() {
		return orderReqId;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public String getSign() {
		return sign;
	}

	public String getTansAmt() {
		return tansAmt;
	}

	public String getTranDate() {
		return tranDate;
	}

	public String getUpTranSeq() {
		return upTranSeq;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderReqId(String orderReqId) {
		this.orderReqId = orderReqId;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTansAmt(String tansAmt) {
		this.tansAmt = tansAmt;
	}

	public void setTranDate(String tranDate) {
		this.tranDate = tranDate;
	}

	public void setUpTranSeq(String upTranSeq) {
		this.upTranSeq = upTranSeq;
	}

	@Override
	public String toString() {
		// Includes every field in declaration order, the signature too, so logging this prints the
		// full response.
		return "WingCardPayResult [returnCode=" + returnCode + ", returnDesc="
				+ returnDesc + ", orderId=" + orderId + ", orderReqId="
				+ orderReqId + ", balance=" + balance + ", tansAmt=" + tansAmt
				+ ", upTranSeq=" + upTranSeq + ", tranDate=" + tranDate
				+ ", sign=" + sign + "]";
	}

}
