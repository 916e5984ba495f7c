package com.evlevio.bestpayplugin.model;

/**
 * 手机验证码校验返回结果：只有 success 和 errorMsg.
 */
public class CheckedPhoneVerifyCodeBean extends YZFResponse<Object> {

	private static final long serialVersionUID = 1L;
}
