/*
 * Makes any touch on the password field open the custom keyboard popup.
 */
package com.evlevio.bestpayplugin.widget;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {
    final YZFPasswordEditext editText;

    PasswordTouchListener(YZFPasswordEditext editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The event is passed to the field's own handler first, so normal touch handling such as
        // taking focus still happens.
        editText.onTouchEvent(event);
        editText.showKeyboard();
        // Returning true consumes the event, so the view does not handle the same touch a second
        // time.
        return true;
    }
}
