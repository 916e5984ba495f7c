/*
 * Passes each connectivity broadcast's networkInfo extra to the static
 * NetworkUtils.handleNetworkChange. Because that method is static, no state of the stored instance
 * is consulted.
 */
package com.evlevio.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class NetworkChangeReceiver extends BroadcastReceiver {
	final NetworkUtils networkUtils;

	NetworkChangeReceiver(NetworkUtils nu) {
		this.networkUtils = nu;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		NetworkUtils.handleNetworkChange((NetworkInfo)intent.getParcelableExtra("networkInfo"));
	}
}
