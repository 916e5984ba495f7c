/*
 * Click handler that calls showDebitCards on its activity for every click, ignoring the view.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class CardListClickListener3 implements android.view.View.OnClickListener {
	final CardListActivity_ activity;
    CardListClickListener3(CardListActivity_ activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		activity.showDebitCards();
	}
}
