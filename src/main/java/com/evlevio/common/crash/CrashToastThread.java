/*
 * Shows a short crash toast with the handler's context on its own thread, preparing a Looper first
 * because Toast needs one there.
 */
package com.evlevio.common.crash;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {

	final CrashHandler crashHandler;
	
	CrashToastThread(CrashHandler ch) {
		this.crashHandler = ch;
	}

	public final void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出",
				Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
