/*
 * Sends a click on the dialog's confirm control to the onConfirm method of the ConfirmDialog's
 * callback.
 */
package com.evlevio.bestpayplugin.widget;

import android.view.View;

/** 确认按钮回调 */
 final class ConfirmClickListener implements View.OnClickListener {
	 final ConfirmDialog dialog;

	 ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onConfirm();
	}
}
