/*
 * Touch listener that hands each event to the field's own onTouchEvent and hides the system
 * keyboard. If the shared popup exists and is hidden, it calls shuffleButtonLabels and shows the
 * popup at the anchor's bottom.
 */
package com.evlevio.common_ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class KeyboardTouchListener implements View.OnTouchListener {
    private final Context context;
    private final EditText editText;
    private final View anchorView;

    KeyboardTouchListener(EditText editText, Context context, View anchorView) {
        this.editText = editText;
        this.context = context;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Forwarding keeps normal cursor and focus handling, since returning true below stops the
        // default dispatch.
        editText.onTouchEvent(event);
        InputMethodManager instance = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        instance.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Runs for every touch action, but the isShowing check means only the first one shows the
        // popup.
        if (RandomKeyboardHelper.popupWindow != null && !RandomKeyboardHelper.popupWindow.isShowing()) {
            RandomKeyboardHelper.keyboardView.shuffleButtonLabels();
            RandomKeyboardHelper.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            RandomKeyboardHelper.popupWindow.update();
        }

        return true;
    }
}
