/*
 * Click handler that dismisses the popup window held by the given RandomKeyboardView.
 */
package com.evlevio.common_ui;

import android.view.View;

final class KeyboardDismissListener implements View.OnClickListener {
    final RandomKeyboardView one;

    KeyboardDismissListener(RandomKeyboardView one) {
        this.one = one;
    }

    @Override
    public final void onClick(View view) {
        one.popupWindow.dismiss();
    }
}
