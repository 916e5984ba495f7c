/*
 * Adapter that lists bound cards (BindCard) and marks the ones missing from supportedCards.
 * getView reuses a CardViewHolder kept in the row tag. A card not found in supportedCards gets the
 * unsupported colour, a visible status label and a disabled row. Every row then gets a title built
 * from the shortened bank name and the last four card digits, and a logo looked up by bank code.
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
import com.evlevio.bestpayplugin.model.BindCard;

import java.util.List;

public final class CardAdapter extends BaseAdapter {
	private List<BindCard> cards;
	/**
	 * Can be null; a null list leaves every row styled and enabled as supported.
	 */
	List<BankCardListItem> supportedCards;
	private Context context;

	LayoutInflater inflater;
	BestpayClientApplication app;

	public CardAdapter(List<BindCard> cards,
			List<BankCardListItem> supportedCards, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.app = (BestpayClientApplication) context.getApplicationContext();
		this.cards = cards;
		this.supportedCards = supportedCards;
	}

	@Override
	public final int getCount() {
		return cards.size() > 0 ? cards.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		BindCard bindCard = cards.get(position);

		CardViewHolder cardViewHolder;
		if (convertView == null) {
			cardViewHolder = new CardViewHolder(this);
			convertView = cardViewHolder.ensureView();

			convertView.setTag(cardViewHolder);
		} else {
			cardViewHolder = (CardViewHolder) convertView.getTag();
		}

		// BindCard objects are looked up in a list of BankCardListItem, so the result depends on
		// how equals compares those two types.
		if (supportedCards != null && bindCard != null
				&& !this.supportedCards.contains(bindCard)) {
			cardViewHolder.findTitle().setTextColor(
					this.context.getResources().getColor(
							R.color.unsupported_bank_total_price));
			cardViewHolder.status = (TextView) cardViewHolder.itemView
					.findViewById(R.id.list_item_status);
			cardViewHolder.status.setVisibility(View.VISIBLE);
			// An unsupported row is disabled but still focusable, and it requests focus.
			cardViewHolder.ensureView().setFocusable(true);
			cardViewHolder.ensureView().setEnabled(false);
			cardViewHolder.ensureView().requestFocus();
		} else {
			cardViewHolder.findTitle().setTextColor(
					this.context.getResources().getColor(
							R.color.dialog_item_text));
			cardViewHolder.status = (TextView) cardViewHolder.itemView
					.findViewById(R.id.list_item_status);
			cardViewHolder.status.setVisibility(View.GONE);
			cardViewHolder.ensureView().setFocusable(false);
			cardViewHolder.ensureView().setEnabled(true);
		}

		// convertView is never null at this point. This sets the row's enabled state to the same
		// value the branch above already gave it.
		if (convertView != null && supportedCards != null && bindCard != null) {
			cardViewHolder.ensureView().setEnabled(
					this.supportedCards.contains(bindCard));
		}

		BindCard bindCard1 = cards.get(position);
		// Example: a bank name of six characters and last digits "1234" give the first four
		// characters, then the debit-card label, then "[尾号1234]". A name shorter than four
		// characters throws.
		String cardText = String
				.format("%s储蓄卡[尾号%s]", bindCard1.getBankName().substring(0, 4),
						bindCard1.getLastFourCardNo());

		cardViewHolder.findTitle().setText(cardText);

		cardViewHolder.logo = (ImageView) cardViewHolder.ensureView()
				.findViewById(R.id.bank_logo_image);
		// The logo is looked up by bank code through the application object, the same way as in
		// BankCardListAdapter.
		cardViewHolder.logo.setImageResource((app)
				.getBankIconId(bindCard1.getBankCode()));

		return convertView;
	}

}
