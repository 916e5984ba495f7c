/*
 * Click handler that calls showCreditCards on its activity for every click, ignoring the view.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class CardListClickListener1 implements android.view.View.OnClickListener {
	final CardListActivity_ activity;
    CardListClickListener1(CardListActivity_ activity){
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		activity.showCreditCards();
	}
}
