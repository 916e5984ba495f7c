/*
 * Sends a click on the dialog's cancel control to the onCancel method of the ConfirmDialog's
 * callback.
 */
package com.evlevio.bestpayplugin.widget;

import android.view.View;

/** 取消按钮回调 */
final class CancelClickListener implements View.OnClickListener {
	 final ConfirmDialog dialog;

	 CancelClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.callback.onCancel();
	}
}
