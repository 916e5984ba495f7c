/*
 * Shows a confirm dialog before leaving a screen. Confirming dismisses the dialog and then
 * finishes the activity. Cancelling only dismisses, because the listener callbacks do not close
 * the dialog themselves.
 */
package com.evlevio.bestpayplugin.util;

import android.app.Activity;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.widget.ConfirmDialog;
import com.evlevio.bestpayplugin.widget.DialogActionListener;

public final class AmountUtils {

	/**
	 * Asks before leaving the top-up screen; confirming closes it.
	 */
	public static void confirmExit(final Activity activity) {
		final ConfirmDialog dialog = new ConfirmDialog(activity,
				activity.getString(R.string.confirm_exit_message),
				activity.getString(R.string.btn_confirm),
				activity.getString(R.string.btn_cancel));
		dialog.setActionListener(new DialogActionListener() {
			@Override
			public void onConfirm() {
				// The dialog is dismissed before finish() so its window does not outlive the
				// activity.
				dialog.dismiss();
				activity.finish();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
