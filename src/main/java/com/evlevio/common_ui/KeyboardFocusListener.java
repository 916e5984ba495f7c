/*
 * Focus listener for the keyboard field: losing focus hides the shared popup, and gaining focus
 * calls shuffleButtonLabels and shows the popup at the bottom of the anchor view's window.
 */
package com.evlevio.common_ui;

import android.view.Gravity;
import android.view.View;

final class KeyboardFocusListener implements View.OnFocusChangeListener {

    private final View anchorView;

    KeyboardFocusListener(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if (!hasFocus) {

            // The null checks cover focus changes that happen before showKeyboard has built the
            // popup.
            if (RandomKeyboardHelper.popupWindow != null && RandomKeyboardHelper.popupWindow.isShowing()) {
                RandomKeyboardHelper.popupWindow.dismiss();
            }

        }
        else {

            if (RandomKeyboardHelper.popupWindow != null && !RandomKeyboardHelper.popupWindow.isShowing()) {
                RandomKeyboardHelper.keyboardView.shuffleButtonLabels();
                RandomKeyboardHelper.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                RandomKeyboardHelper.popupWindow.update();
            }
        }

    }
}
