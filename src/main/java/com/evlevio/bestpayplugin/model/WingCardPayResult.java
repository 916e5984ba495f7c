package com.evlevio.bestpayplugin.model;

import org.a.a.d_2;
import org.a.a.o;

/**
 * Pay result where every value, including balance and amount, is a string, so callers must parse
 * numbers themselves.
 */
@o
public class WingCardPayResult {

	@d_2(a = "RETURNCODE", c = false)
	private String returnCode;

	@d_2(a = "RETURNDESC", c = false)
	private String returnDesc;

	@d_2(a = "ORDERID", c = false)
	private String orderId;

	@d_2(a = "ORDERREQID", c = false)
	private String orderReqId;
	
	@d_2(a = "BALANCE", c = false)
	private String balance;
	
	/**
	 * The accessors follow the field spelling tansAmt, so renaming the field renames them.
	 */
	@d_2(a = "TRANSAMT", c = false)
	private String tansAmt;
	
	@d_2(a = "UPTRANSEQ", c = false)
	private String upTranSeq;
	
	@d_2(a = "TRANDATE", c = false)
	private String tranDate;
	
	@d_2(a = "SIGN", c = false)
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
		// The output includes sign and balance.
		return "WingCardPayResult [returnCode=" + returnCode + ", returnDesc="
				+ returnDesc + ", orderId=" + orderId + ", orderReqId="
				+ orderReqId + ", balance=" + balance + ", tansAmt=" + tansAmt
				+ ", upTranSeq=" + upTranSeq + ", tranDate=" + tranDate
				+ ", sign=" + sign + "]";
	}

}
