/*
 * View holder for CardAdapter rows. ensureView inflates the row layout once through the owner's
 * inflater and caches it. findTitle looks the title view up in that cached view and stores it. The
 * adapter fills the status and logo fields itself.
 */
package com.evlevio.bestpayplugin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

/**
 * 绑定卡的viewholder
 */
final class CardViewHolder {

	final CardAdapter owner;
	View itemView;
	public TextView title;
	public TextView status;
	public ImageView logo;

	CardViewHolder(CardAdapter owner) {
		this.owner = owner;
	}

	View ensureView() {
		if (itemView == null) {
			// This inflates with a null parent and only on the first call, so a holder always
			// wraps exactly one row view.
			itemView = owner.inflater.inflate(R.layout.list_item_layout, null);
		}
		return itemView;
	}

	/**
	 * itemView must already be set by ensureView, otherwise this throws NullPointerException. The
	 * adapter calls ensureView when it creates the holder.
	 */
	TextView findTitle() {
		title = (TextView) itemView.findViewById(R.id.list_item_title);
		return title;
	}

	private ImageView findLogo() {
		logo = (ImageView) itemView.findViewById(R.id.bank_logo_image);
		return logo;
	}

	private TextView findStatus() {
		status = (TextView) itemView.findViewById(R.id.list_item_status);
		return status;
	}
}
