/*
 * Builds a shared static list of selectable banks from the "0501" entry of a map of
 * merchant-supported banks, filtered by that entry's allowed card type. initMobileBankList must
 * run before getMobileBankList, which returns null until then and the most recently built list
 * afterwards.
 */
package com.evlevio.bestpayplugin.model;

import com.evlevio.bestpayplugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**支持银行对象
 */
public class MobileBank {

	public static int MOBLIEBANK = 1;
	public static int MOBILEBANK_YZFCARD =  2;
	public static int MOBILEBANK_UNIONPAY = 3;
	public static int MOBILEBANK_CCB =  4;
	public static int MOBILEBANK_CMB =  5;
	public static int MOBILEBANK_ALIPAY = 6;

	private int icon;

	private String name;
	
	private String bankCode;
	
	private MobileBank(String name, int icon, String bankCode) {
		this.name = name;
		this.icon = icon;
		this.bankCode = bankCode;
	}

	public String getBankCode() {
		return bankCode;
	}


	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	private static List<MobileBank> mobileBankList;


	/**
	 * Always starts a fresh empty list. When the "0501" entry is absent or has no banks, the list
	 * stays empty and that key is also removed from the caller's map.
	 */
	public static void initMobileBankList(Map<String, MerchantSupportBank> map) {
		mobileBankList = new ArrayList<MobileBank>();
		
		MobileBank bank = null;

		MerchantSupportBank payBank = map.get("0501");

		if (payBank == null || payBank.getMerchantBank() == null
				|| payBank.getMerchantBank().size() == 0) {
			map.remove("0501");// 无可用支付渠道
			return;
		}

		List<MerchantBank> list = payBank.getMerchantBank();

		String Allowtype=payBank.getSupport();//支持的卡类型，"00"表示全部支持

		for (MerchantBank b : list) {
			bank=null;
			// Keeps a bank when the support value is "00" or equals the bank's card type;
			// otherwise the bank is skipped.
			if(!"00".equals(Allowtype) && !Allowtype.equals(b.getCardType())){
				bank = null;
			} else{
				if ("UP_B2C_D".equals(b.getBankCode())
						|| "UP_B2C".equals(b.getBankCode())) {// 统一银联的名字
					// Changes the name on the caller's MerchantBank object, so the new name is
					// also seen through the map.
					b.setBankName("银联在线");
				}
				bank = new MobileBank(b.getBankName(), R.drawable.default_logo,
						b.getBankCode());
			}
			if(bank!=null){
				mobileBankList.add(bank);			
			}
		}
	}
	
	public static List<MobileBank> getMobileBankList() {
		return mobileBankList;
	}
}
