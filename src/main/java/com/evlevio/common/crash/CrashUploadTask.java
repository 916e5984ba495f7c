/*
 * Uploads the latest crash log through the handler's sendCrashLog only when the active network is
 * Wi-Fi. With no active network, or a mobile one, it returns without sending anything.
 */
package com.evlevio.common.crash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class CrashUploadTask implements Runnable {

	final CrashHandler crashHandler;

	CrashUploadTask(CrashHandler ch) {
		this.crashHandler = ch;
	}

	public final void run() {
		// Reads the handler's context, so init must have run before this task starts.
		ConnectivityManager connectivityManager = (ConnectivityManager) this.crashHandler.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// 无网络连接时不上传
		if (info == null) {
			return;
		}

		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			this.crashHandler
					.sendCrashLog("http://crashlog.service.example:80/V1/mobileLog/log");
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
		}
	}
}
