/*
 * Thin wrappers over android.util.Log that drop every message while the static enabled flag is
 * false. Methods without a tag argument log under the class's fixed tag, and the others use the
 * caller's tag.
 */
package com.evlevio.common.homewatch;

import android.util.Log;

public final class Logger {
	private static final String TAG = "walletsdk";
	/**
	 * Public and mutable, so any caller can switch all logging through this class on or off at
	 * once.
	 */
	public static boolean enabled = true;

	public static void debug(String msg) {
		if (!enabled)
			return;
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (!enabled)
			return;
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (!enabled)
			return;
		Log.i(tag, msg);
	}

	public static void error(String msg) {
		if (!enabled)
			return;
		Log.e(TAG, msg);
	}

	private static void infoWithTag(String tag, String msg) {
		if (!enabled)
			return;
		Log.i(tag, msg);
	}

	private static void infoDefaultTag(String msg) {
		if (!enabled)
			return;
		Log.i(TAG, msg);
	}

	private static void logInfo(String tag, String msg) {
		if (!enabled)
			return;
		Log.i(tag, msg);
	}

	private static void verbose(String msg) {
		if (!enabled)
			return;
		Log.v(TAG, msg);

	}

	private static void logInfoDetail(String tag, String msg) {
		if (!enabled)
			return;
		Log.i(tag, msg);
	}
}
