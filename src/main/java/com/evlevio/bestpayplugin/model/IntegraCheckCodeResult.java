/*
 * Adds an optional EXTENDFIELD element to IntegralCheck's fields; this @Element field alone makes
 * the converter read the class as XML.
 */
package com.evlevio.bestpayplugin.model;

import org.simpleframework.xml.Element;

/**
 * 积分验证码校验结果：账户积分有效性检查结果加扩展信息.
 */
public class IntegraCheckCodeResult extends IntegralCheck {
	@Element(name = "EXTENDFIELD", required = false)
	private String extendField;

	public String getExtendField() {
		return extendField;
	}
}
