/*
 * Sorts an Android NetworkInfo into a coarse label: wifi, 2g, 3g, 4g, unknown or none. It
 * lower-cases the type name and, for mobile, the subtype name, then matches them against fixed
 * strings. Registering a receiver stores the context and ConnectivityManager for later
 * unregistering, and every connectivity broadcast then feeds handleNetworkChange. getNetworkClass
 * and classifyNetwork share the same matching order. They differ only in that getNetworkClass also
 * returns none for a network that is present but not connected.
 */
package com.evlevio.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlevio.common.homewatch.Logger;

public final class NetworkUtils {
	public static final String WIFI_TYPE_NAME = "wifi";
	public static final String WIMAX_TYPE_NAME = "wimax";

	/**
	 * Compared with getTypeName after lower-casing.
	 */
	public static final String MOBILE_TYPE_NAME = "mobile";
	/**
	 * Subtype names are compared after lower-casing. cdma is matched as a prefix, so any subtype
	 * starting with it counts as 3G. Every other subtype must match exactly.
	 */
	public static final String GSM_SUBTYPE_NAME = "gsm";
	public static final String GPRS_SUBTYPE_NAME = "gprs";
	public static final String EDGE_SUBTYPE_NAME = "edge";
	public static final String CDMA_SUBTYPE_NAME = "cdma";
	public static final String UMTS_SUBTYPE_NAME = "umts";
	public static final String HSPA_SUBTYPE_NAME = "hspa";
	public static final String HSUPA_SUBTYPE_NAME = "hsupa";
	public static final String HSDPA_SUBTYPE_NAME = "hsdpa";
	public static final String RTT_1X_SUBTYPE_NAME = "1xrtt";
	public static final String EHRPD_SUBTYPE_NAME = "ehrpd";
	public static final String LTE_SUBTYPE_NAME = "lte";
	public static final String UMB_SUBTYPE_NAME = "umb";
	/**
	 * Checked in the 4G group with exact equality, so it never collides with the plain hspa entry
	 * in the 3G group.
	 */
	public static final String HSPA_PLUS_SUBTYPE_NAME = "hspa+";
	public static final String UNKNOWN_TYPE_NAME = "unknown";

	public static final String ETHERNET_TYPE_NAME = "ethernet";

	/**
	 * Result labels returned by the classifiers. The wifi label has the same text as
	 * WIFI_TYPE_NAME.
	 */
	public static final String WIFI_CLASS_NAME = "wifi";
	public static final String NETWORK_CLASS_2G = "2g";
	public static final String NETWORK_CLASS_3G = "3g";
	public static final String NETWORK_CLASS_4G = "4g";
	public static final String NONE_TYPE_NAME = "none";

	public static int NETWORK_TYPE_NONE = 0;
	public static int NETWORK_TYPE_WIFI = 1;
	public static int NETWORK_TYPE_MOBILE = 2;

	ConnectivityManager connectivityManager;

	/**
	 * Reset to null on every registration.
	 */
	private String cachedNetworkType = null;

	private Context context = null;

	/**
	 * Created and registered at most once. A later registerNetworkReceiver call updates the
	 * context and manager but keeps this receiver.
	 */
	BroadcastReceiver networkReceiver = null;

	/**
	 * Needs the context stored by registerNetworkReceiver. Errors thrown while unregistering are
	 * logged through Logger and swallowed.
	 */
	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
				Logger.error("Error unregistering network receiver: "
						+ e.getMessage());
			}
		}

	}

	/**
	 * Stores the context and its ConnectivityManager on every call, then listens for
	 * CONNECTIVITY_ACTION through a NetworkChangeReceiver bound to this instance.
	 */
	private void registerNetworkReceiver(Context context) {
		this.context = context;
		this.connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cachedNetworkType = null;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (networkReceiver == null) {
			networkReceiver = new NetworkChangeReceiver(this);
			context.registerReceiver(networkReceiver, intentFilter);
		}
	}

	// Network Listener
	static void handleNetworkChange(NetworkInfo info) {
		// Only connected networks are examined, and the branches follow the same order as
		// getNetworkClass.
		if (info != null && info.isConnected()) {
			if (info != null) {
				String type = info.getTypeName();
				if (type.toLowerCase().equals(WIFI_TYPE_NAME)) {
					noop();
				} else if (type.toLowerCase().equals(MOBILE_TYPE_NAME)) {
					String subType = info.getSubtypeName();

					if (subType.toLowerCase().equals(GSM_SUBTYPE_NAME) ||
					// GPRS
							subType.toLowerCase().equals(GPRS_SUBTYPE_NAME) ||
							// EDGE
							subType.toLowerCase().equals(EDGE_SUBTYPE_NAME)) {
						noop();
					} else if (subType.toLowerCase().startsWith(
							CDMA_SUBTYPE_NAME) ||
							// UMTS
							subType.toLowerCase().equals(UMTS_SUBTYPE_NAME)
							||
							// 1xRTT
							subType.toLowerCase().equals(RTT_1X_SUBTYPE_NAME)
							|| subType.toLowerCase().equals(
									EHRPD_SUBTYPE_NAME) ||
							// HSUPA
							subType.toLowerCase().equals(HSUPA_SUBTYPE_NAME) ||
							// HSDPA
							subType.toLowerCase().equals(HSDPA_SUBTYPE_NAME) ||
							// HSPA
							subType.toLowerCase().equals(HSPA_SUBTYPE_NAME)) {
						noop();
					} else if (subType.toLowerCase().equals(LTE_SUBTYPE_NAME)
							||
							// UMB
							subType.toLowerCase().equals(UMB_SUBTYPE_NAME) ||
							// HSPA+
							subType.toLowerCase()
									.equals(HSPA_PLUS_SUBTYPE_NAME)) {
						// 4G
						noop();
					} else {
						// Unknown
						noop();
					}
				}
			}
		}
	}

	private static void noop() {
	}

	/**
	 * Returns true only when a ConnectivityManager exists and its active network is both available
	 * and connected. A null manager or null network gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {

			final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	// Network Class
	private static String getNetworkClass(NetworkInfo info) {
		// Connection is checked first, so a disconnected mobile network yields none rather than
		// its generation. Example: a mobile type with subtype HSDPA lower-cases to hsdpa, fails
		// the 2G group and matches the 3G group, giving 3g.
		String networkType = NONE_TYPE_NAME;

		if (info == null || !info.isConnected()) {
			networkType = NONE_TYPE_NAME; // not connected
		} else if (info != null) {
			String type = info.getTypeName();

			if (type.toLowerCase().equals(WIFI_TYPE_NAME)) {
				networkType = WIFI_CLASS_NAME;
			} else if (type.toLowerCase().equals(MOBILE_TYPE_NAME)) {
				String subType = info.getSubtypeName();

				// getSubtypeName must be non-null on this path, or toLowerCase throws.
				if (subType.toLowerCase().equals(GSM_SUBTYPE_NAME) ||
				// GPRS
						subType.toLowerCase().equals(GPRS_SUBTYPE_NAME) ||
						// EDGE
						subType.toLowerCase().equals(EDGE_SUBTYPE_NAME)) {
					networkType = NETWORK_CLASS_2G;
				} else if (
				// CDMA
				subType.toLowerCase().startsWith(CDMA_SUBTYPE_NAME) ||
				// UMTS
						subType.toLowerCase().equals(UMTS_SUBTYPE_NAME) ||
						// 1xRTT
						subType.toLowerCase().equals(RTT_1X_SUBTYPE_NAME) ||
						subType.toLowerCase().equals(EHRPD_SUBTYPE_NAME) ||
						// HSUPA
						subType.toLowerCase().equals(HSUPA_SUBTYPE_NAME) ||
						// HSDPA
						subType.toLowerCase().equals(HSDPA_SUBTYPE_NAME) ||
						// HSPA
						subType.toLowerCase().equals(HSPA_SUBTYPE_NAME)) {
					networkType = NETWORK_CLASS_3G;
				} else if (
				// LTE
				subType.toLowerCase().equals(LTE_SUBTYPE_NAME) ||
				// UMB
						subType.toLowerCase().equals(UMB_SUBTYPE_NAME) ||
						// HSPA+
						subType.toLowerCase().equals(HSPA_PLUS_SUBTYPE_NAME)) {
					networkType = NETWORK_CLASS_4G;
				} else {
					// Any mobile subtype outside all three groups, such as iden, yields unknown.
					networkType = UNKNOWN_TYPE_NAME;
				}
			} else {
				// Types that are neither wifi nor mobile land here, ethernet included, because
				// ETHERNET_TYPE_NAME is not checked.
				networkType = UNKNOWN_TYPE_NAME;
			}
		}
		return networkType;
	}

	// Network Class
	private static String classifyNetwork(NetworkInfo info) {
		// Only a null info gives none. A network that is present but disconnected is still
		// classified by its type, so a disconnected Wi-Fi returns wifi.
		String networkType = NONE_TYPE_NAME;

		if (info == null) {
			networkType = NONE_TYPE_NAME; // not connected
		} else {
			String type = info.getTypeName();

			if (type.toLowerCase().equals(WIFI_TYPE_NAME)) {
				networkType = WIFI_CLASS_NAME;
			} else if (type.toLowerCase().equals(MOBILE_TYPE_NAME)) {
				String subType = info.getSubtypeName();

				if (subType.toLowerCase().equals(GSM_SUBTYPE_NAME) ||
				// GPRS
						subType.toLowerCase().equals(GPRS_SUBTYPE_NAME) ||
						// EDGE
						subType.toLowerCase().equals(EDGE_SUBTYPE_NAME)) {
					networkType = NETWORK_CLASS_2G;
				} else if (
				// CDMA
				subType.toLowerCase().startsWith(CDMA_SUBTYPE_NAME) ||
				// UMTS
						subType.toLowerCase().equals(UMTS_SUBTYPE_NAME) ||
						// 1xRTT
						subType.toLowerCase().equals(RTT_1X_SUBTYPE_NAME) ||
						subType.toLowerCase().equals(EHRPD_SUBTYPE_NAME) ||
						// HSUPA
						subType.toLowerCase().equals(HSUPA_SUBTYPE_NAME) ||
						// HSDPA
						subType.toLowerCase().equals(HSDPA_SUBTYPE_NAME) ||
						// HSPA
						subType.toLowerCase().equals(HSPA_SUBTYPE_NAME)) {
					networkType = NETWORK_CLASS_3G;
				} else if (
				// LTE
				subType.toLowerCase().equals(LTE_SUBTYPE_NAME) ||
				// UMB
						subType.toLowerCase().equals(UMB_SUBTYPE_NAME) ||
						// HSPA+
						subType.toLowerCase().equals(HSPA_PLUS_SUBTYPE_NAME)) {
					networkType = NETWORK_CLASS_4G;
				} else {
					networkType = UNKNOWN_TYPE_NAME;
				}
			} else {
				networkType = UNKNOWN_TYPE_NAME;
			}
		}
		return networkType;
	}
}
