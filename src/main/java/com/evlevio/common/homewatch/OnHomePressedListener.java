/*
 * Callback contract with one method for a home press and one for the recent-apps key.
 */
package com.evlevio.common.homewatch;

public interface OnHomePressedListener {

	void onHomePressed();

	void onRecentAppsPressed();
}
