/*
 * Holds the image-captcha type and phone-code type that a query returned, as two raw string codes,
 * with toString printing both for logs.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 查询手机验证码类型返回结果
 */
public class PhoneVerifyCodeResult implements Serializable {

	/**
	 * A fixed version id keeps serialized objects readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	/**图形验证码类型1:BMP提供存量商户用, 2:GIF提供增量商户用*/
	private String type;
	/**手机验证码类型 Y:面板动态密码E:SD卡动态密码N:手机验证码(默认) */
	private String phoneFlag;

	public String getPhoneFlag() {
		return phoneFlag;
	}

	public String getType() {
		return type;
	}

	public void setPhoneFlag(String phoneFlag) {
		this.phoneFlag = phoneFlag;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "PhoneVerifyCodeResult [type=" + type + ", phoneFlag="
				+ phoneFlag + "]";
	}
	
}
