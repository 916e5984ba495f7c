/*
 * Adapts CardListActivity's list of SupportCard items into rows showing a bank icon and name,
 * reusing row views through a CardViewHolder kept in each view's tag. The name suffix depends on
 * the activity's selectedTab: 1 adds the deposit-card string, any other value the credit-card
 * string.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlevio.bestpayplugin.BestpayClientApplication;
import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.model.SupportCard;

import java.util.List;

final class CardListAdapter extends BaseAdapter {
	final CardListActivity activity;
	private List<SupportCard> cards;
	private BestpayClientApplication application;
	public CardListAdapter(CardListActivity activity, List cards) {
		this.activity = activity;
		this.cards = cards;
		this.application = (BestpayClientApplication) activity.getApplication();
	}
	@Override
	public final int getCount() {
		return cards.size();
	}
	
	/**
	 * getItem returns null and getItemId returns 0, so callers must look rows up by position, as
	 * CardListItemClickListener does.
	 */
	@Override
	public final Object getItem(int i) {
		return null;
	}
	
	@Override
	public final long getItemId(int i) {
		return 0L;
	}
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		SupportCard supportCard = cards.get(i);
		CardViewHolder cardHolder;
		if (view == null) {
			cardHolder = new CardViewHolder(this);
			view = cardHolder.view;
			view.setTag(cardHolder);
		} else {
			cardHolder = (CardViewHolder) view.getTag();
		}
		// Each bank name is trimmed and cut to its first four characters, so it must be at least
		// four characters long.
		if (activity.selectedTab == 1)
			cardHolder.bankName.setText(supportCard.getBankName().trim()
					.substring(0, 4)
					+ activity.getResources().getString(R.string.deposit_card));
		else {
			cardHolder.bankName.setText(supportCard.getBankName().trim()
					.substring(0, 4)
					+ activity.getResources().getString(R.string.credit_card));
		}
		cardHolder.bankIcon.setImageResource(application.getBankIconId(supportCard.getBankCode()));
		return view;
	}
	
}
