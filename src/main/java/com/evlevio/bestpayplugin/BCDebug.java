/*
 * Logs under one tag: debug and warning output only while DEBUG is true, errors always.
 */
package com.evlevio.bestpayplugin;

import android.util.Log;

public class BCDebug {
	
	private static final String TAG = "wb";
	
	private static final boolean DEBUG = false;
	
	public static void logd(String msg){
		if(DEBUG){
			Log.d(TAG, msg);
		}
	}
	public static void loge(String msg){
			Log.e(TAG, msg);
	}
	public static void logw(String msg){
		
		if(DEBUG){
		Log.w(TAG, msg);
		}
	}
	
}
