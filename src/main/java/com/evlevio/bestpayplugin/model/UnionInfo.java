package com.evlevio.bestpayplugin.model;

import org.a.a.d_2;
import org.a.a.o;

/**
 * Every field is a String and starts null, including the date, time and sequence numbers.
 */
@o(a = "RESULT")
public class UnionInfo {
	/**
	 * RETNCODE and RETNDESC are abbreviated differently from RETURNCODE and RETURNDESC in
	 * WingCardPayResult; keep each string exactly as written.
	 */
	@d_2(a = "RETNCODE", c = false)
	private String retncode;
	@d_2(a = "RETNDESC", c = false)
	private String retndesc;
	@d_2(a = "ORDERSEQ", c = false)
	private String orderseq;
	@d_2(a = "BANKINTERFACE", c = false)
	private String bankinterface;
	/**
	 * The string and the field name share the spelling TEMINALINFO; keep the string as it is when
	 * renaming the field.
	 */
	@d_2(a = "TEMINALINFO", c = false)
	private String teminalinfo;
	@d_2(a = "ORDERREQTRANSEQ", c = false)
	private String orderreqtranseq;
	/**
	 * Date and time come as separate strings; both are needed for a full timestamp.
	 */
	@d_2(a = "TRANDATE", c = false)
	private String trandate;
	@d_2(a = "TRANTIME", c = false)
	private String trantime;
	@d_2(a = "AUTHCODE", c = false)
	private String authcode;
	@d_2(a = "UPTRANSEQ", c = false)
	private String uptranseq;
	@d_2(a = "UPREQTRANSEQ", c = false)
	private String upreqtranseq;
	@d_2(a = "SIGN", c = false)
	private String sign;

	public String getAuthcode() {
		return authcode;
	}

	public String getBankinterface() {
		return bankinterface;
	}

	public String getOrderreqtranseq() {
		return orderreqtranseq;
	}

	public String getOrderseq() {
		return orderseq;
	}

	public String getRetncode() {
		return retncode;
	}

	public String getRetndesc() {
		return retndesc;
	}

	public String getSign() {
		return sign;
	}

	public String getTeminalinfo() {
		return teminalinfo;
	}

	public String getTrandate() {
		return trandate;
	}

	public String getTrantime() {
		return trantime;
	}

	public String getUpreqtranseq() {
		return upreqtranseq;
	}

	public String getUptranseq() {
		return uptranseq;
	}

	public void setAuthcode(String authcode) {
		this.authcode = authcode;
	}

	public void setBankinterface(String bankinterface) {
		this.bankinterface = bankinterface;
	}

	public void setOrderreqtranseq(String orderreqtranseq) {
		this.orderreqtranseq = orderreqtranseq;
	}

	public void setOrderseq(String orderseq) {
		this.orderseq = orderseq;
	}

	public void setRetncode(String retncode) {
		this.retncode = retncode;
	}

	public void setRetndesc(String retndesc) {
		this.retndesc = retndesc;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTeminalinfo(String teminalinfo) {
		this.teminalinfo = teminalinfo;
	}

	public void setTrandate(String trandate) {
		this.trandate = trandate;
	}

	public void setTrantime(String trantime) {
		this.trantime = trantime;
	}

	public void setUpreqtranseq(String upreqtranseq) {
		this.upreqtranseq = upreqtranseq;
	}

	public void setUptranseq(String uptranseq) {
		this.uptranseq = uptranseq;
	}
}
