/*
 * Inflates one card row and keeps its bank icon and name views, so CardListAdapter can refill a
 * recycled row without looking them up again.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

final class CardViewHolder {
	final CardListAdapter adapter;
	public View view;
	public ImageView bankIcon;
	public TextView bankName;
	public CardViewHolder(CardListAdapter adapter) {
		this.adapter = adapter;
		// Inflated with no parent view, using the application context.
		view = LayoutInflater.from(adapter.activity.getApplicationContext()).inflate(R.layout.activity_card_item, null);
		bankIcon = (ImageView) view.findViewById(R.id.bankicon);
		bankName = (TextView) view.findViewById(R.id.bankname);
	}
}
