/*
 * Lists the user's bound cards, followed by three fixed rows: add or bind a card, other payment,
 * and recharge. With two cards, positions 0-1 are cards, 2 is the bind row, 3 other payment and 4
 * recharge. With no cards, position 0 shows the add-card text.
 */
package com.evlevio.bestpayplugin;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CardsAdapter extends BaseAdapter {
	private ArrayList<ContentValues> mCardsList;
	private Context mContext;

	public CardsAdapter(ArrayList<ContentValues> cardsList, Context context) {
		mCardsList = cardsList;
		mContext = context;
	}

	public int getCount() {
		return mCardsList.size() + 3;
	}

	public Object getItem(int position) {
		return new Integer(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call.
		LinearLayout bankCardItemBar = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.card_list_item, null);

		TextView textView = (TextView) bankCardItemBar
				.findViewById(R.id.card_name_detail);

		if (position == mCardsList.size()) {
			if (mCardsList.size() == 0) {
				textView.setText(R.string.add_card);
			} else {
				textView.setText(R.string.bindcard);
			}
		} else if (position == mCardsList.size() + 1) {
			textView.setText(R.string.the_other_payment);
		} else if (position == mCardsList.size() + 2) {
			textView.setText(R.string.fly_recharge_text);
		} else {
			ContentValues cv = mCardsList.get(position);
			String bank_name = cv.getAsString("BINDINGNAME");
			String card_num_suffix = cv.getAsString("CARDNOSUFFIX");
			String card_type;
			
			if (cv.getAsString("CARDTYPE").equals("01")) {
				card_type = mContext.getString(R.string.chuxuka);
			} else {
				card_type = mContext.getString(R.string.xinyongka);
			}
			
			// BINDINGNAME must hold at least four characters and CARDTYPE must be present; "01"
			// gives the debit label and any other value the credit label.
			String text = bank_name.substring(0,4)
					+ card_type + "(" + mContext.getString(R.string.suffix_num)
					+ card_num_suffix + ")";
			textView.setText(text);
		}
		return bankCardItemBar;
	}
}
