package com.evlevio.bestpayplugin.model;

/**
 * 绑卡返回结果：只有 success 和 errorMsg.
 */
public class BindCardBean extends YZFResponse<Object> {

	private static final long serialVersionUID = 1L;
}
