package com.evlevio.bestpayplugin.ui;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.evlevio.bestpayplugin.widget.AlertDialogView;

/**
 * The old screens' alert. It shows itself when made; the callers then fill it in.
 */
public class AlertDialog extends AlertDialogView {

	public AlertDialog(Context context) {
		super(context);
		show();
	}

	/**
	 * The message keeps the layout's colour.
	 */
	public final void setMsgWithoutColor(Spanned message) {
		setMessage(message);
	}

	/**
	 * A second button goes right after the first one, with a margin.
	 */
	public final void setNegativeButton(String text, View.OnClickListener listener) {
		addSpacedButton(text, listener);
	}

	/**
	 * Widens the last button added to the full-width size.
	 */
	public final void setButtonStyle() {
		layoutLastButton();
	}

	public final void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}
}
