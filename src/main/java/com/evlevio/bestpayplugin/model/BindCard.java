/*
 * Models a bound bank card as a serializable bean. Plain fields are filled through setters, and
 * decode turns an encrypted card-info string into key/value pairs. The card number, certificate
 * number, name, cvv2 and validity getters read decodeMap. Until decode has run with a working key
 * and the decrypted text has those keys, they return null, or an empty string for validity. equals
 * links a card to MerchantBank and BankCardListItem entries by bank code.
 */
package com.evlevio.bestpayplugin.model;

import com.evlevio.bestpayplugin.ThreeDes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 已绑定银行卡
 *
 */
public class BindCard implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String bankCode;// 银行编码
	private String cardType;// 银行类型
	private String bindingFlag;// 绑定标识
	private String cardStatus;// 卡状态
	private String bankName;// 银行名称
	private String accountId;// 账户id
	private String cardInfoEnc;// 加密银行信息
	private String bindGrade;// 绑定级别
	private String bankPhone;// 银行预留手机号码
	private String paySmsFlag;// 是否支付短信验证码
	private String bankLogo;// 银行logo
	private String isDefaultCard;// 是否为默认支付卡
	private String repayDate;// 还款日
	private String bindDate;// 绑定日期
	private String phone;// 手机号码
	private String lastFourCardNo;// 卡号后四位
	private String beginTime;// 起始时间
	private String endTime;// 结束时间
	private String channel;// 来源渠道
	
	// 解密后的银行信息
	public String decodeStr;
	/**
	 * This map is public and never cleared. Calling decode again adds to and overwrites earlier
	 * entries rather than replacing the map.
	 */
	public Map<String, String> decodeMap = new HashMap<String, String>();//解析后的map

	/**
	 * Defaults to false; only setSupport changes it.
	 */
	private boolean support;//是否支持
	
	public boolean isSupport() {
		return support;
	}

	/**
	 * 创建一个翼支付帐户
	 */
	public static BindCard createYZFAccount(){
		// Only bank code and card type are set, so every other field stays null and decodeMap
		// stays empty.
		BindCard account = new BindCard();
		account.setBankCode("EPAYACC_3AC");
		account.setCardType("wy");
		return account;
	}
	
	/**
	 * 创建一个翼支付卡
	 */
	public static BindCard createYZFCard(){
		BindCard card = new BindCard();
		card.setBankCode("BESTCARD_PRE");
		card.setCardType("wy");
		return card;		
	}
	
	/**
	 * Decrypts cardInfoEnc with ThreeDes.desDecrypt and the given key, splits the text on "&" into
	 * pairs, then splits each pair on "=". For "cardNo=6222&cvv2=123" the map gets cardNo→6222 and
	 * cvv2→123. A pair like "a=" or "a" has no second part and stores ""→"", while "a=b=c" keeps
	 * only "b".
	 */
	public void decode(String key){
		try {
			decodeStr=ThreeDes.desDecrypt(cardInfoEnc,key);

			String[] s=decodeStr.split("&");
			for(String s1:s){
				String[] s2=s1.split("=");
				if(s2.length>1)
					decodeMap.put(s2[0], s2[1]);
				else
					decodeMap.put("", "");
			}
		} catch (Exception e) {
			// Any failure, including in decryption, is printed and swallowed. The map keeps
			// whatever pairs were stored before the failure, and the caller gets no signal.
			e.printStackTrace();
		}	
	}
	
	public String getAccountId() {
		return accountId;
	}

	/**
	 * Matches a MerchantBank or BankCardListItem by bank code only. Anything else, including
	 * another BindCard, falls back to Object identity.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof MerchantBank ? ((MerchantBank) obj).getBankCode().equals(bankCode) :
			   obj instanceof BankCardListItem ? ((BankCardListItem) obj).getBankCode().equals(bankCode) :
				   	super.equals(obj);
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankLogo() {
		return bankLogo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankPhone() {
		return bankPhone;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getBindDate() {
		return bindDate;
	}

	public String getBindGrade() {
		return bindGrade;
	}

	public String getBindingFlag() {
		return bindingFlag;
	}

	public String getCardInfoEnc() {
		return cardInfoEnc;
	}

	public String getCardNo() {
		return decodeMap.get("cardNo");
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public String getCardType() {
		return cardType;
	}

	/**
	 * 返回该卡对应的证件号码
	 */
	public String getCertNo() {
		return decodeMap.get("certNo");
	}

	public String getChannel() {
		return channel;
	}

	public String getCvv2() {
		return decodeMap.get("cvv2");
	}

	public String getEndTime() {
		return endTime;
	}

	public String getIsDefaultCard() {
		return isDefaultCard;
	}

	public String getLastFourCardNo() {
		return lastFourCardNo;
	}

	public String getPaySmsFlag() {
		return paySmsFlag;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * 姓名
	 */
	public String getRealName() {
		return decodeMap.get("name");
	}

	/**
	 * Returns the stored phone field, not a decrypted value.
	 */
	public String getRealPhone() {
		return getPhone();
	}

	public String getRepayDate() {
		return repayDate;
	}

	/**
	 * 有效期，没有时返回空字符串
	 */
	public String getValidate() {
		// Maps a missing validate key to "" so callers can compare or concatenate without a null
		// check. getCardNo, getCertNo, getCvv2 and getRealName give no such default.
		return decodeMap.get("validate") == null ? "" : decodeMap
				.get("validate");
	}
	
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankPhone(String bankPhone) {
		this.bankPhone = bankPhone;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBindDate(String bindDate) {
		this.bindDate = bindDate;
	}

	public void setBindGrade(String bindGrade) {
		this.bindGrade = bindGrade;
	}

	public void setBindingFlag(String bindingFlag) {
		this.bindingFlag = bindingFlag;
	}

	public void setCardInfoEnc(String cardInfoEnc) {
		this.cardInfoEnc = cardInfoEnc;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIsDefaultCard(String isDefaultCard) {
		this.isDefaultCard = isDefaultCard;
	}

	public void setLastFourCardNo(String lastFourCardNo) {
		this.lastFourCardNo = lastFourCardNo;
	}

	public void setPaySmsFlag(String paySmsFlag) {
		this.paySmsFlag = paySmsFlag;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	public void setSupport(boolean support) {
		this.support = support;
	}

}
