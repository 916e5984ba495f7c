/*
 * Ties the password field's custom keyboard popup to focus: gaining focus opens it and losing
 * focus closes it.
 */
package com.evlevio.bestpayplugin.widget;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final YZFPasswordEditext editText;

    PasswordFocusListener(YZFPasswordEditext editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean focusChange) {
        // Opening is left to showKeyboard, which does nothing when the popup is already showing.
        if (focusChange) {
            editText.showKeyboard();
            return;
        }
        if ((editText.popupWindow != null) && editText.popupWindow.isShowing()) {
            editText.popupWindow.dismiss();
            return;
        }
    }
}
