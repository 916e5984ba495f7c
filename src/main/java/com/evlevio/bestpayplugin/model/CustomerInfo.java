/*
 * Maps an XML RESULT reply with optional RETURNCODE and PROVINCESID children; its @Root annotation
 * makes the shared converter read it as XML.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 手机归属地查询结果
 */
@Root(name = "RESULT")
public class CustomerInfo {
	@Element(name = "RETURNCODE", required = false)
	private String returnCode;

	@Element(name = "PROVINCESID", required = false)
	private String provinceSid;

	public String getReturnCode() {
		return returnCode;
	}

	public String getProvinceSid() {
		return provinceSid;
	}
}
