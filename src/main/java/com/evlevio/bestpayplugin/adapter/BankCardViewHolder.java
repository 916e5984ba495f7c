/*
 * View holder for BankCardListAdapter rows. ensureView inflates the row layout through the owner's
 * inflater the first time it is called and returns the same view afterwards. The adapter fills the
 * title and logo fields.
 */
package com.evlevio.bestpayplugin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

/**
 * 绑定卡的viewholder
 */
final class BankCardViewHolder {

	final BankCardListAdapter owner;
	View itemView;
	public TextView title;
	public ImageView logo;

	BankCardViewHolder(BankCardListAdapter ad) {
		this.owner = ad;
	}

	/**
	 * The layout is inflated with a null parent, so layout parameters declared on the XML root are
	 * not applied.
	 */
	View ensureView() {
		if (itemView == null) {
			itemView = owner.inflater.inflate(R.layout.list_item_layout, null);
		}
		return itemView;
	}

	private TextView findTitle() {
		title = (TextView) itemView.findViewById(R.id.list_item_title);
		return title;
	}

	private ImageView findLogo() {
		logo = (ImageView) itemView.findViewById(R.id.bank_logo_image);
		return logo;
	}
}
