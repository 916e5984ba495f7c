/*
 * Sets up a popup keypad for one EditText and stores the keypad view and popup in static fields
 * that KeyboardTouchListener and KeyboardFocusListener read. showKeyboard does not display the
 * popup itself; the popup appears when the field is touched or gains focus.
 */
package com.evlevio.common_ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class RandomKeyboardHelper {
    /**
     * Each showKeyboard call overwrites both fields, so the listeners always act on the most
     * recent keypad.
     */
    static RandomKeyboardView keyboardView;
    static PopupWindow popupWindow;

    public static void showKeyboard(Context context, final EditText editText, final View parent) {
        keyboardView = new RandomKeyboardView(context, editText);
        popupWindow = new PopupWindow(keyboardView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);// 宽度为屏宽
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        keyboardView.setPopupWindow(popupWindow);

        editText.setCursorVisible(false);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        keyboardView.setEditText(editText);

        // 隐藏系统键盘
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // These replace any touch and focus listeners already on the field.
        editText.setOnTouchListener(new KeyboardTouchListener(editText, context, parent));

        editText.setOnFocusChangeListener(new KeyboardFocusListener(parent));
    }
}
