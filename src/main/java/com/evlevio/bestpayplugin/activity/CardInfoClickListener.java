/*
 * Click handler that forwards every click to the card-entry activity's onCardInfoClicked,
 * whichever view was clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class CardInfoClickListener implements View.OnClickListener {

	final RechargeInputCardInfoActivity activity;

	CardInfoClickListener(RechargeInputCardInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onCardInfoClicked();
	}
}
