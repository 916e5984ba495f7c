package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PaymentResultActionClickListener implements View.OnClickListener {

	final PaymentResultActivity_ activity;

	PaymentResultActionClickListener(PaymentResultActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Forwards any click to onActionClick and ignores the clicked view.
		activity.onActionClick();
	}
}
