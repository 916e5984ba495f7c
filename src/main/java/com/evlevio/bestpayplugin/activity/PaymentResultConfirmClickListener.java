/*
 * Closes the result screen with RESULT_OK, which the activity that started it gets in
 * onActivityResult.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.view.View;

final class PaymentResultConfirmClickListener implements View.OnClickListener {

	final PaymentResultActivity activity;

	PaymentResultConfirmClickListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
