/*
 * Holds a context, a HomeKeyReceiver bound to this watcher, and a filter for close-system-dialogs
 * broadcasts. register and unregister attach and detach that receiver on the stored context.
 */
package com.evlevio.common.homewatch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeWatcher {
	static final String TAG = "HomeWatcher";

	private Context context;
	private IntentFilter filter;
	private HomeKeyReceiver receiver;
	/**
	 * Package-private so HomeKeyReceiver can check it. It stays null until a listener is set.
	 */
	OnHomePressedListener listener;

	private HomeWatcher(Context context) {
		this.context = context;
		receiver = new HomeKeyReceiver(this);
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	private void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	private void register() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	private void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}
}
