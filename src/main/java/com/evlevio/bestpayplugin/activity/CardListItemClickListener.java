/*
 * Opens IndentificationActivity_ for the tapped supported card, taking it from the debit list on
 * tab 1 or the credit list on tab 2, and waits for a result under request code 260.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpayplugin.model.SupportCard;

final class CardListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CardListActivity activity;
    CardListItemClickListener(CardListActivity activity){
    	this.activity = activity;
    }
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // For any other tab this empty new SupportCard is what gets sent.
        SupportCard supportCard = new SupportCard();
        switch(activity.selectedTab){
        case 1:
        	supportCard = activity.debitCards.get(position);
        	break;
        case 2:
        	supportCard = activity.creditCards.get(position);
        	break;
        default: 
        	break;
        }
        // Writes into the activity's own extras Bundle, so these keys remain set on it after this
        // launch.
        activity.extras.putBoolean("IS_SUPPORT", true);
        activity.extras.putSerializable("SUPPORT_CARD", supportCard);
        Intent intent = new Intent(activity,
        		IndentificationActivity_.class);
		intent.putExtras(activity.extras);
		activity.startActivityForResult(intent, 260);
	}
}
