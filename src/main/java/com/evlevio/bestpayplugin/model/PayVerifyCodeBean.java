package com.evlevio.bestpayplugin.model;

/**
 * 支付验证码下发返回结果：只有 success 和 errorMsg.
 */
public class PayVerifyCodeBean extends YZFResponse<Object> {

	private static final long serialVersionUID = 1L;
}
