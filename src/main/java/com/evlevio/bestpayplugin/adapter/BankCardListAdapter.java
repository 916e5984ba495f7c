/*
 * Adapter that shows each BankCardListItem as a row with a shortened bank name and a bank logo.
 * getView reuses a BankCardViewHolder stored in the row's tag. The holder inflates the row layout
 * once, and getView looks up the title and logo views from it on every call. The logo resource id
 * comes from the application object through getBankIconId.
 */
package com.evlevio.bestpayplugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.BestpayClientApplication;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.BankCardListItem;

import java.util.List;

public final class BankCardListAdapter extends BaseAdapter {
	private List<BankCardListItem> items;
	private Context context;

	LayoutInflater inflater;
	BestpayClientApplication app;

	public BankCardListAdapter(List<BankCardListItem> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		app = (BestpayClientApplication) context.getApplicationContext();
	}

	@Override
	public final int getCount() {
		// This returns items.size() for a non-empty list and 0 otherwise; a null list throws.
		return items.size() > 0 ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		BankCardListItem bindCard = items.get(position);
		BankCardViewHolder cardViewHolder;
		// if convertView is null need to instance new view holder
		if (convertView == null) {

			// A new row inflates through the holder and stores the holder in its tag, so recycled
			// rows can get it back in the else branch.
			cardViewHolder = new BankCardViewHolder(this);
			convertView = cardViewHolder.ensureView();
			convertView.setTag(cardViewHolder);
		}else{
			cardViewHolder =(BankCardViewHolder) convertView.getTag();
		}
		
		//change the text title
		cardViewHolder.title = (TextView) cardViewHolder
				.ensureView().findViewById(
						R.id.list_item_title);
		// The title keeps only the first four characters of the bank name, so a name shorter than
		// four characters throws StringIndexOutOfBoundsException. A six-character name shows its
		// first four characters followed by the fixed suffix.
		cardViewHolder.title.setText(String.format("%s储蓄卡[快捷支付]",bindCard.getBankName()
				.substring(0, 4)));

		//change the picture
		cardViewHolder.logo = (ImageView) cardViewHolder.ensureView().findViewById(R.id.bank_logo_image);
		// The icon is looked up by bank code through the application object.
		cardViewHolder.logo.setImageResource(this.app.getBankIconId(bindCard.getBankCode()));
		return convertView;
	}
}
