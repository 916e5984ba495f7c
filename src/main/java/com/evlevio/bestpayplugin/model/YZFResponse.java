/*
 * Read-only reply of a pay API call: a success flag, a result of type T, and an error code and
 * message. Subclasses such as PayVerifyCodeBean fix T.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 翼支付接口返回结果：success 为 true 时 result 携带数据，否则 errorCode/errorMsg 说明原因。
 */
public class YZFResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean success;
	private T result;
	private String errorCode;
	private String errorMsg;

	public boolean isSuccess() {
		return success;
	}

	public T getResult() {
		return result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		// String concatenation prints a null result or error field as "null".
		return "YZFResponse [success=" + success + ", result=" + result + ", errorCode="
				+ errorCode + ", errorMsg=" + errorMsg + "]";
	}
}
