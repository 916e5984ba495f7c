/*
 * Maps the RETNCODE and RETNINFO children of an XML RESULT element. Both are optional, so a reply
 * missing one leaves that getter returning null.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 翼支付余额支付结果
 */
@Root(name = "RESULT")
public class BestpayResult {
	@Element(name = "RETNCODE", required = false)
	private String returnCode;

	@Element(name = "RETNINFO", required = false)
	private String returnInfo;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnInfo() {
		return returnInfo;
	}
}
