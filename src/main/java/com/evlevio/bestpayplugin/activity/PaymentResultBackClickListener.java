/*
 * Closes the result screen with result code 273 when the back control is clicked.
 */
package com.evlevio.bestpayplugin.activity;

import android.view.View;

final class PaymentResultBackClickListener implements View.OnClickListener {

	final PaymentResultActivity activity;

	PaymentResultBackClickListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The result must be set before finish() for the calling activity to receive it.
		activity.setResult(273);
		activity.finish();
	}
}
