package com.evlevio.bestpayplugin.statistics;

import com.evlevio.bestpayplugin.selection.PayChoiceStore;

/**
 * The last payment way and card, as kept by {@link PayChoiceStore}.
 */
public final class CardStatistics {

	public static void record(int type, String cardNo) {
		PayChoiceStore.saveLastPay(type, cardNo);
	}

	public static int getPayType() {
		return PayChoiceStore.getLastPayType();
	}

	public static String getLastFourCardNo() {
		return PayChoiceStore.getLastPayNo();
	}
}
