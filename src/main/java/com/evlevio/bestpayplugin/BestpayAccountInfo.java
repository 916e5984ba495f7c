/*
 * Returns a new, empty ContentValues on each call.
 */
package com.evlevio.bestpayplugin;

import android.content.ContentValues;

public class BestpayAccountInfo {
	
	public static ContentValues getAccountInfo(){
		ContentValues accountInfo = new ContentValues();
		return accountInfo;
	}
	
}
