/*
 * Holds an electronic account's available and withdrawable balances in cents as long values; it is
 * Serializable, so it can travel in Bundles.
 */
package com.evlevio.bestpayplugin.model;

import java.io.Serializable;

/**
 * 电子账户余额，单位分.
 */
public class AccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 可用余额 */
	private long availableBalance;
	/** 可提现余额 */
	private long withdrawBalance;

	public long getAvailableBalance() {
		return availableBalance;
	}

	public long getWithdrawBalance() {
		return withdrawBalance;
	}
}
