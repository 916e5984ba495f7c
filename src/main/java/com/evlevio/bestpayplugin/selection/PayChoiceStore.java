/*
 * Stores the user's last chosen and last used payment way, plus an open-state flag, in
 * SharedPreferences through static methods that all go through one shared Activity. setActivity
 * must run before any other method, because the activity field starts null and every read or write
 * uses it. Values go to the ACCOUNT_INFO_KEY file, except the open state, which goes to
 * OPEN_TYB_KEY.
 */
package com.evlevio.bestpayplugin.selection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evlevio.bestpayplugin.constant.BundleKeys;

public final class PayChoiceStore {
	private static PayChoiceStore instance = new PayChoiceStore();

	/**
	 * Held statically through the singleton, so the last Activity passed to setActivity stays
	 * referenced until it is replaced.
	 */
	private Activity activity;

	private static void saveLastChoose(int type, String cardNo) {
		// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously and its boolean result is
		// ignored.
		instance.activity.getSharedPreferences(BundleKeys.ACCOUNT_INFO_KEY, 0).edit()
				.putInt("lastChoosetype", type)
				.putString("lastChooseNo", cardNo).commit();
	}

	public static void saveLastPay(int type, String cardNo) {
		instance.activity.getSharedPreferences(BundleKeys.ACCOUNT_INFO_KEY, 0).edit()
				.putInt("lastPayType", type).putString("lastPayNo", cardNo)
				.commit();
		// the way of the last payment is also the last choice that getLastChooseType reads
		saveLastChoose(type, cardNo);
	}

	/**
	 * Returns -1 when nothing has been saved yet; in that case getLastChooseNo gives null, while
	 * getLastPayNo gives an empty string.
	 */
	public static int getLastChooseType() {
		return instance.activity.getSharedPreferences(BundleKeys.ACCOUNT_INFO_KEY, 0)
				.getInt("lastChoosetype", -1);
	}

	public static String getLastChooseNo() {
		return instance.activity.getSharedPreferences(BundleKeys.ACCOUNT_INFO_KEY, 0)
				.getString("lastChooseNo", null);
	}

	public static int getLastPayType() {
		return instance.activity.getSharedPreferences(BundleKeys.ACCOUNT_INFO_KEY, 0)
				.getInt("lastPayType", -1);
	}

	public static String getLastPayNo() {
		return instance.activity.getSharedPreferences(BundleKeys.ACCOUNT_INFO_KEY, 0)
				.getString("lastPayNo", "");
	}

	public static void saveOpenState(boolean isCheck, String cardno) {
		SharedPreferences sp = instance.activity.getSharedPreferences(
				BundleKeys.OPEN_TYB_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("checked", isCheck);
		editor.putString("lastOpenNo", cardno);
		editor.commit();
	}

	public static boolean isChecked() {
		return instance.activity.getSharedPreferences(BundleKeys.OPEN_TYB_KEY, 0)
				.getBoolean("checked", false);
	}

	private static String getLastOpenNo() {
		return instance.activity.getSharedPreferences(BundleKeys.OPEN_TYB_KEY, 0)
				.getString("lastOpenNo", "");
	}

	public static void setActivity(Activity activity) {
		instance.activity = activity;
	}
}
