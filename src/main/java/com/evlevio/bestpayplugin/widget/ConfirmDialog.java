/*
 * A cancelable confirm dialog that shows a message with confirm and cancel buttons. The message
 * and button labels are stored by the constructor and put into the layout only in onCreate, which
 * Dialog runs the first time the dialog is shown. Changing the stored fields after that has no
 * effect on the screen. Each button gets its own click listener built around this dialog.
 */
package com.evlevio.bestpayplugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

public final class ConfirmDialog extends Dialog {
    private String title;
    public String confirmText, cancelText;
    public Context context;
    /**
     * Kept public so the click listeners that hold this dialog can reach it. setActionListener
     * must be called before the user taps a button.
     */
    public DialogActionListener callback;

    public ConfirmDialog(final Context context, final String title, final String confirmText,
            final String cancelText) {
        super(context, R.style.widget_dialog);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public final void setActionListener(final DialogActionListener listener) {
        this.callback = listener;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_alertdialog_cancelable);
        // These views exist only after setContentView, so the lookups must stay in this order.
        final TextView labelView = (TextView) findViewById(R.id.message);
        final TextView confirmView = (TextView) findViewById(R.id.btn_confirm);
        final TextView cancelView = (TextView) findViewById(R.id.btn_cancel);
        labelView.setText(title);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
    }
}
