/*
 * Maps the text of a RESULT child inside a RESULT root element; getResult returns null when that
 * child is absent.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 积分验证码下发结果
 */
@Root(name = "RESULT")
public class IntegraGetCodeResult {
	@Element(name = "RESULT", required = false)
	private String result;

	public String getResult() {
		return result;
	}
}
