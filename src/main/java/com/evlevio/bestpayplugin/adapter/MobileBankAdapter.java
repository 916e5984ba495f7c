/*
 * Adapter that lists MobileBank entries as rows with a name and a logo. Each new row gets a
 * MobileBankViewHolder, which inflates and looks up its views in its constructor and is stored in
 * the row tag for reuse. getView fills the name and a logo id from the application's
 * getBankIconId.
 */
package com.evlevio.bestpayplugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlevio.bestpayplugin.BestpayClientApplication;
import com.evlevio.bestpayplugin.model.MobileBank;

import java.util.List;

/**
 * 网银列表的适配器
 */
public final class MobileBankAdapter extends BaseAdapter {

	private List<MobileBank> banks;
	Context context;

	public MobileBankAdapter(List<MobileBank> banks, Context context) {
		this.banks = banks;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty instead of throwing.
		return this.banks == null ? 0 : this.banks.size();
	}

	@Override
	public final Object getItem(int position) {
		// Neither getItem nor getItemId returns row data: getItem always returns null and
		// getItemId always returns 0.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MobileBank item = banks.get(position);
		MobileBankViewHolder holder;
		if (convertView == null) {
			holder = new MobileBankViewHolder(this);
			// The holder has already inflated its view in the constructor, so the row is ready to
			// be tagged.
			convertView = holder.itemView;
			convertView.setTag(holder);
		} else {
			holder = (MobileBankViewHolder) convertView.getTag();
		}
		// The context's application object must be a BestpayClientApplication, or this cast throws
		// ClassCastException.
		int logo = ((BestpayClientApplication)this.context.getApplicationContext()).getBankIconId(item.getBankCode());
		holder.name.setText(item.getName());
		holder.logo.setImageResource(logo);
		return convertView;
	}

}
