/*
 * Receives close-system-dialogs broadcasts for HomeWatcher and logs the action together with its
 * reason extra. Broadcasts without a reason are ignored. The branching on home-key and recent-apps
 * reasons happens only when the watcher has a listener set.
 */
package com.evlevio.common.homewatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeKeyReceiver extends BroadcastReceiver {

	/**
	 * Extra key and reason values read from the broadcast. Comparisons against them are exact and
	 * case-sensitive.
	 */
	final String REASON_KEY = "reason";
	final String GLOBAL_ACTIONS = "globalactions";
	final String RECENT_APPS = "recentapps";
	final String HOME_KEY = "homekey";
	
	final HomeWatcher watcher;
	
	HomeKeyReceiver(HomeWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public final void onReceive(Context packageContext, Intent packageIntent) {
		String action = packageIntent.getAction();

		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = packageIntent.getStringExtra(REASON_KEY);
			if (reason != null) {
				Logger.info(HomeWatcher.TAG, "action:" + action + ",reason:" + reason);
				if (watcher.listener != null) {
					if (reason.equals(HOME_KEY)) {
						// 短按Home键
					} else if (reason.equals(RECENT_APPS)) {
						// 长按Home键 或者 activity切换键
					}
				}
			}
		}
	}
}
