package com.evlevio.bestpayplugin.util;

import com.evlevio.bestpayplugin.model.BindCard;

public final class CardNameFormatter {

	/**
	 * Bank name, card kind and the last four digits, e.g. "工商银行借记卡(尾号0017)". Card type
	 * "01" is a debit card, any other a credit card.
	 */
	public static String format(BindCard card) {
		String kind = "01".equals(card.getCardType()) ? "借记卡" : "信用卡";
		return String.format("%s%s(尾号%s)", card.getBankName(), kind, card.getLastFourCardNo());
	}
}
