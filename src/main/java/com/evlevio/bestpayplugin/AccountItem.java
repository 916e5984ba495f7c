package com.evlevio.bestpayplugin;

/**
 * Plain holder of one account's fields. Every field is a String, null until set; balances keep the
 * text as received, with no parsing or checks. The key constants are only strings: nothing in this
 * class maps them to the fields, and ACCOUNTTYPE has the same value as
 * AccountInfoQuery.ACCOUNTTYPE.
 */
public class AccountItem {
	/** 账户号**/
	public static final String ACCOUNTNO = "ACCOUNTNO";
	
	/** 账户名**/
	public static final String ACCOUNTNAME = "ACCOUNTNAME";
	
	/** 账户类型**/
	public static final String ACCOUNTTYPE = "ACCOUNTTYPE";
	
	/** 账户状态**/ 
	public static final String ACCOUNTSTATUS = "ACCOUNTSTATUS";
	
	/** 账户等级**/ 
	public static final String ACCOUNTGRADE = "ACCOUNTGRADE";
	
	/** 卡类型**/ 
	public static final String CARDTYPE = "CARDTYPE";
	
	/** 卡号**/ 
	public static final String CARDNUM = "CARDNUM";
	
	/** 信息类型**/
	public static final String INFO_TYPE = "INFO_TYPE";
	
	/** 账户余额**/
	public static final String ACCOUNTBALANCE = "ACCOUNTBALANCE";

	/** 前日账户余额**/
	public static final String PREDAYBALANCE = "PREDAYBALANCE";

	/** 上月账户余额**/
	public static final String PREMONTHBALANCE = "PREMONTHBALANCE";

	/** 可用余额**/
	public static final String AVAILABLEBALANCE = "AVAILABLEBALANCE";

	/** 不可用余额**/
	public static final String UNAVAILABLEBALANCE = "UNAVAILABLEBALANCE";
	
	/** 可用现金余额**/
	public static final String AVAILABLECASH = "AVAILABLECASH";

	/**
	 * 账户号
	 */
	private String mAccountNO;
	
	/**
	 * 账户名
	 */
	private String mAccountName;
	
	/**
	 * Account type, stored as given.
	 */
	private String mAccountType;
	
	 /**信息类型**/
	private String mInfoType;
	/**
	 * 账户状态
	 */
	private String mAccountStatus;
	
	/**
	 * 账户等级
	 */
	private String mAccountGrade;
	
	/**
	 * 账户余额
	 */
	private String mAccountBalance;
	
	/**
	 * 前日账户余额
	 */
	private String mPreDayBalance;
	
	/**
	 * 上月账户余额
	 */
	private String mPreMonthBalance;
	
	/**
	 * 可用余额
	 */
	private String mAvailableBalance;
	
	/**
	 * 不可用余额
	 */
	private String mUnavailableBalance;
	
	/**
	 * 可用现金余额
	 */
	private String mAvailableCash;

	/**
	 * 卡号
	 */
	private String mCardNum;
	
	/**
	 * 卡类型
	 */
	private String mCardType;
	
	/**
	 * @return the mInfoType
	 */
	public String getInfoType() {
		// Null until setInfoType is called. Nothing links it to the INFO_TYPE key.
		return mInfoType;
	}

	/**
	 * @param mInfoType the mInfoType to set
	 */
	public void setInfoType(String mInfoType) {
		// No validation: null or empty text is stored unchanged.
		this.mInfoType = mInfoType;
	}

	/**
	 * @return the mAccountNO
	 */
	public String getAccountNO() {
		return mAccountNO;
	}

	/**
	 * @param mAccountNO the mAccountNO to set
	 */
	public void setAccountNO(String mAccountNO) {
		this.mAccountNO = mAccountNO;
	}

	/**
	 * @return the mAccountName
	 */
	public String getAccountName() {
		return mAccountName;
	}

	/**
	 * @param mAccountName the mAccountName to set
	 */
	public void setAccountName(String mAccountName) {
		this.mAccountName = mAccountName;
	}

	/**
	 * @return the mAccountType
	 */
	public String getAccountType() {
		return mAccountType;
	}

	/**
	 * @param mAccountType the mAccountType to set
	 */
	public void setAccountType(String mAccountType) {
		this.mAccountType = mAccountType;
	}

	/**
	 * @return the mAccountStatus
	 */
	public String getAccountStatus() {
		return mAccountStatus;
	}

	/**
	 * @param mAccountStatus the mAccountStatus to set
	 */
	public void setAccountStatus(String mAccountStatus) {
		this.mAccountStatus = mAccountStatus;
	}

	/**
	 * @return the mAccountGrade
	 */
	public String getAccountGrade() {
		return mAccountGrade;
	}

	/**
	 * @param mAccountGrade the mAccountGrade to set
	 */
	public void setAccountGrade(String mAccountGrade) {
		this.mAccountGrade = mAccountGrade;
	}

	/**
	 * @return the mAccountBalance
	 */
	public String getAccountBalance() {
		// Returned as text. Callers that need a number must parse it and handle null and malformed
		// input themselves.
		return mAccountBalance;
	}

	/**
	 * @param mAccountBalance the mAccountBalance to set
	 */
	public void setAccountBalance(String mAccountBalance) {
		// Nothing ties this value to the available or unavailable balance; each setter is
		// independent.
		this.mAccountBalance = mAccountBalance;
	}

	/**
	 * @return the mPreDayBalance
	 */
	public String getPreDayBalance() {
		return mPreDayBalance;
	}

	/**
	 * @param mPreDayBalance the mPreDayBalance to set
	 */
	public void setPreDayBalance(String mPreDayBalance) {
		this.mPreDayBalance = mPreDayBalance;
	}

	/**
	 * @return the mPreMonthBalance
	 */
	public String getPreMonthBalance() {
		return mPreMonthBalance;
	}

	/**
	 * @param mPreMonthBalance the mPreMonthBalance to set
	 */
	public void setPreMonthBalance(String mPreMonthBalance) {
		this.mPreMonthBalance = mPreMonthBalance;
	}

	/**
	 * @return the mAvailableBalance
	 */
	public String getAvailableBalance() {
		// Text exactly as set, null if never set.
		return mAvailableBalance;
	}

	/**
	 * @param mAvailableBalance the mAvailableBalance to set
	 */
	public void setAvailableBalance(String mAvailableBalance) {
		this.mAvailableBalance = mAvailableBalance;
	}

	/**
	 * @return the mUnavailableBalance
	 */
	public String getUnavailableBalance() {
		return mUnavailableBalance;
	}

	/**
	 * @param mUnavailableBalance the mUnavailableBalance to set
	 */
	public void setUnavailableBalance(String mUnavailableBalance) {
		this.mUnavailableBalance = mUnavailableBalance;
	}

	/**
	 * @return the mAvailableCash
	 */
	public String getAvailableCash() {
		return mAvailableCash;
	}

	/**
	 * @param mAvailableCash the mAvailableCash to set
	 */
	public void setAvailableCash(String mAvailableCash) {
		this.mAvailableCash = mAvailableCash;
	}

	/**
	 * @return the mCardNum
	 */
	public String getCardNum() {
		// Kept as a String, so leading zeros and the full length survive, which a numeric type
		// would not guarantee.
		return mCardNum;
	}

	/**
	 * @param mCardNum the mCardNum to set
	 */
	public void setCardNum(String mCardNum) {
		this.mCardNum = mCardNum;
	}

	/**
	 * @return the mCardType
	 */
	public String getCardType() {
		return mCardType;
	}

	/**
	 * @param mCardType the mCardType to set
	 */
	public void setCardType(String mCardType) {
		this.mCardType = mCardType;
	}

	

}
