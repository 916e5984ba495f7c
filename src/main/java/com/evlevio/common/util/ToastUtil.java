package com.evlevio.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts without a caller's Context: the application context is handed in at start-up.
 */
public final class ToastUtil {
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	public static void show(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
