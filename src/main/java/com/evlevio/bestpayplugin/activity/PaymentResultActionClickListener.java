package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PaymentResultActionClickListener implements View.OnClickListener {

	final PaymentResultActivity_ activity;

	PaymentResultActionClickListener(PaymentResultActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does what the OK button does and ignores the clicked view.
		new PaymentResultOkClickListener(activity).onClick(v);
	}
}
