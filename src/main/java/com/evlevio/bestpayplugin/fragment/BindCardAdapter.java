/*
 * List adapter that draws each bound bank card as a row for the pay list fragment, using that
 * fragment's inflater and bank icon lookup. A row shows the formatted card name, a check mark for
 * the card last used to pay, and a hint when the card is not supported.
 */
package com.evlevio.bestpayplugin.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.selection.PayChoiceStore;
import com.evlevio.bestpayplugin.util.CardNameFormatter;
import com.evlevio.bestpayplugin.model.BindCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: 已经绑定卡列表
 */
final  class BindCardAdapter extends BaseAdapter {

	private List<BindCard> cards = new ArrayList<BindCard>();

	 final PayListFragment fragment;

	public BindCardAdapter(PayListFragment fragment, List cards) {
		this.fragment = fragment;
		this.cards = cards;
	}

	@Override
	public final int getCount() {
		// A null card list counts as empty.
		return cards == null? 0 : cards.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BindCard bindCard = cards.get(position);
		View view;
		if (convertView == null) {
			view = fragment.inflater.inflate(R.layout.pay_bind_card_item, null);
			// The row stores itself as its own tag, so a recycled row is read back from that tag.
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView nameText = (TextView) view.findViewById(R.id.bindCardName);
		TextView hintText = (TextView) view.findViewById(R.id.payFlagText);
		ImageView logoImage = (ImageView) view.findViewById(R.id.bindCardLogo);
		ImageView checkedImage = (ImageView) view.findViewById(R.id.bankCardChecked);
		
		String cardName = CardNameFormatter.format(bindCard);
		// Every occurrence of the debit-card wording in the formatted name is replaced with the
		// savings-card term.
		cardName = cardName.replaceAll("借记卡", "储蓄卡");
		nameText.setText(cardName);
		logoImage.setImageResource(fragment.app.getBankIconId(bindCard.getBankCode()));
		int state = PayChoiceStore.getLastPayType();

		// The check mark shows only when the last pay type is 1 and this card's last four digits
		// equal the stored number, e.g. stored "1234" with a card ending in 1234.
		if (state == 1 && bindCard.getLastFourCardNo().equals(PayChoiceStore.getLastPayNo())) {
			checkedImage.setVisibility(View.VISIBLE);
		}else{
			checkedImage.setVisibility(View.GONE);
		}

		if (!bindCard.isSupport()) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("当前业务不支持该银行卡");
		} else {
			hintText.setVisibility(View.GONE);
		}
		nameText.setEnabled(bindCard.isSupport());
		return view;
	}
}
