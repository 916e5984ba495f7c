/*
 * Maps a bank-transaction reply whose XML root is RESULT through Simple XML. It keeps the return
 * code and text, order sequence numbers, bank interface, terminal info, trade date and time, an
 * authorization code, upstream sequence numbers and a signature. All elements are optional and
 * stored as strings, so absent ones read as null, and nothing is parsed or checked here.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RESULT")
public class UnionInfo {
	/**
	 * The tags here are RETNCODE and RETNDESC, not the RETURNCODE and DESCRIPTION names used by
	 * the other replies, so a reply that uses those other names leaves these two fields null.
	 */
	@Element(name = "RETNCODE", required = false)
	private String retncode;
	@Element(name = "RETNDESC", required = false)
	private String retndesc;
	@Element(name = "ORDERSEQ", required = false)
	private String orderseq;
	@Element(name = "BANKINTERFACE", required = false)
	private String bankinterface;
	/**
	 * The tag is spelled TEMINALINFO, and the annotation must keep that spelling to match the XML
	 * even if the field is renamed.
	 */
	@Element(name = "TEMINALINFO", required = false)
	private String teminalinfo;
	@Element(name = "ORDERREQTRANSEQ", required = false)
	private String orderreqtranseq;
	/**
	 * Date and time arrive as separate strings, so a full timestamp needs both values.
	 */
	@Element(name = "TRANDATE", required = false)
	private String trandate;
	@Element(name = "TRANTIME", required = false)
	private String trantime;
	@Element(name = "AUTHCODE", required = false)
	private String authcode;
	@Element(name = "UPTRANSEQ", required = false)
	private String uptranseq;
	@Element(name = "UPREQTRANSEQ", required = false)
	private String upreqtranseq;
	/**
	 * The SIGN text is only stored; nothing in this class verifies it against the other fields.
	 */
	@Element(name = "SIGN", required = false)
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
