/*
 * Maps the optional RETURNCODE and DESCRIPTION children of an XML RESULT reply; DESCRIPTION is
 * read through getDecription.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 积分支付结果
 */
@Root(name = "RESULT")
public class IntegraPayResult {
	@Element(name = "RETURNCODE", required = false)
	private String returnCode;

	@Element(name = "DESCRIPTION", required = false)
	private String decription;

	public String getReturnCode() {
		return returnCode;
	}

	public String getDecription() {
		return decription;
	}
}
