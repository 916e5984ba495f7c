/*
 * Carries the trading limits for one account as plain strings: amount and count limits per day,
 * per month, per single trade and overall, each paired with a matching ...Name field, plus grade
 * and type. Nothing is parsed or checked here. Getters return exactly what the setters stored, or
 * null if nothing was set.
 */
package com.evlevio.bestpayplugin.model;

public class LimitNew {
	private String accountNo;
	/**
	 * The day, month, once and overall amounts are strings. Comparing them as limits needs a
	 * numeric parse by the caller, which must handle null and non-numeric text.
	 */
	private String dayTradableAmount;
	/**
	 * Each ...Name field is stored separately from its value, and setting one never updates the
	 * other.
	 */
	private String dayTradableAmountName;
	private String dayTradableTimes;
	private String dayTradableTimesName;
	/**
	 * grade and type are free-form strings, and no values are enforced here.
	 */
	private String grade;
	private String monthTradableAmount;
	private String monthTradableAmountName;
	/**
	 * The property is named monthTradeableTimes, with an "e" that the day-level count lacks. Any
	 * lookup by property name must use this exact spelling.
	 */
	private String monthTradeableTimes;
	private String monthTradeableTimesName;
	private String onceTradableAmount;
	private String onceTradableAmountName;
	private String tradableAmount;
	private String tradableAmountName;
	/**
	 * Unlike the other fields, this one has package access, so classes in the model package can
	 * read and write it without the accessors.
	 */
	String tradableTimesName;
	/**
	 * Overall trade count; it pairs with tradableTimesName despite the different spelling.
	 */
	private String tradeableTimes;
	private String type;

	public String getAccountNo() {
		return accountNo;
	}
	public String getDayTradableAmount() {
		return dayTradableAmount;
	}
	public String getDayTradableAmountName() {
		return dayTradableAmountName;
	}
	public String getDayTradableTimes() {
		return dayTradableTimes;
	}
	public String getDayTradableTimesName() {
		return dayTradableTimesName;
	}
	public String getGrade() {
		return grade;
	}
	public String getMonthTradableAmount() {
		return monthTradableAmount;
	}
	public String getMonthTradableAmountName() {
		return monthTradableAmountName;
	}
	public String getMonthTradeableTimes() {
		return monthTradeableTimes;
	}
	public String getMonthTradeableTimesName() {
		return monthTradeableTimesName;
	}
	public String getOnceTradableAmount() {
		return onceTradableAmount;
	}
	public String getOnceTradableAmountName() {
		return onceTradableAmountName;
	}
	public String getTradableAmount() {
		return tradableAmount;
	}
	public String getTradableAmountName() {
		return tradableAmountName;
	}
	public String getTradableTimesName() {
		return tradableTimesName;
	}
	public String getTradeableTimes() {
		return tradeableTimes;
	}
	public String getType() {
		return type;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public void setDayTradableAmount(String dayTradableAmount) {
		this.dayTradableAmount = dayTradableAmount;
	}
	public void setDayTradableAmountName(String dayTradableAmountName) {
		this.dayTradableAmountName = dayTradableAmountName;
	}
	public void setDayTradableTimes(String dayTradableTimes) {
		this.dayTradableTimes = dayTradableTimes;
	}
	public void setDayTradableTimesName(String dayTradableTimesName) {
		this.dayTradableTimesName = dayTradableTimesName;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setMonthTradableAmount(String monthTradableAmount) {
		this.monthTradableAmount = monthTradableAmount;
	}
	public void setMonthTradableAmountName(String monthTradableAmountName) {
		this.monthTradableAmountName = monthTradableAmountName;
	}
	public void setMonthTradeableTimes(String monthTradeableTimes) {
		this.monthTradeableTimes = monthTradeableTimes;
	}
	public void setMonthTradeableTimesName(String monthTradeableTimesName) {
		this.monthTradeableTimesName = monthTradeableTimesName;
	}
	public void setOnceTradableAmount(String onceTradableAmount) {
		this.onceTradableAmount = onceTradableAmount;
	}
	public void setOnceTradableAmountName(String onceTradableAmountName) {
		this.onceTradableAmountName = onceTradableAmountName;
	}
	public void setTradableAmount(String tradableAmount) {
		this.tradableAmount = tradableAmount;
	}
	public void setTradableAmountName(String tradableAmountName) {
		this.tradableAmountName = tradableAmountName;
	}
	public void setTradableTimesName(String tradableTimesName) {
		this.tradableTimesName = tradableTimesName;
	}
	public void setTradeableTimes(String tradeableTimes) {
		this.tradeableTimes = tradeableTimes;
	}
	public void setType(String type) {
		this.type = type;
	}
}
