/*
 * Forwards a tap on a list row to the fragment's onBindCardClick with the row position, ignoring
 * the view and id.
 */
package com.evlevio.bestpayplugin.fragment;

import android.view.View;
import android.widget.AdapterView;

final class CardItemClickListener implements AdapterView.OnItemClickListener {
	final PayListFragment_ fragment;
	
    CardItemClickListener(PayListFragment_ payListFragment_) {
		this.fragment = payListFragment_;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.onBindCardClick(position);
	}
}
