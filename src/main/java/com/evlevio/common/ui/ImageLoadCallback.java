/*
 * Declares a no-argument completion notification for an image load.
 */
package com.evlevio.common.ui;

public interface ImageLoadCallback {
	 void onLoadComplete();

}
