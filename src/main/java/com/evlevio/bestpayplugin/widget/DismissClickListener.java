/*
 * Closes a MessageDialog when clicked. It reaches into the dialog's AlertDialog directly, so it is
 * the default action for buttons added without their own listener.
 */
package com.evlevio.bestpayplugin.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final MessageDialog messageDialog;

    DismissClickListener(final MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public final void onClick(final View view) {
        this.messageDialog.dialog.dismiss();
    }
}
