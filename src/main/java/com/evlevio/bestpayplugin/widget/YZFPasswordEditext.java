/*
 * A password field that uses a custom keyboard popup instead of the system keyboard. Each
 * constructor builds the popup and hooks up touch and focus listeners, then sets up the base class
 * watchers. Touch and focus events call showKeyboard, which hides any system keyboard and then
 * shows the popup at the bottom of the screen. The popup is closed on focus loss, on reset(), or
 * by a touch outside it.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evlevio.common_ui.BaseEditextView;
import com.evlevio.common_ui.RandomKeyboardView;

public class YZFPasswordEditext extends BaseEditextView {
    private RandomKeyboardView keyboard;
    PopupWindow popupWindow;
    /**
     * Field initialisers run after the super constructor and before initView, so these listeners
     * exist when initView registers them.
     */
    private View.OnFocusChangeListener focusListener = new PasswordFocusListener(this);
    private OnTouchListener touchListener = new PasswordTouchListener(this);

    public YZFPasswordEditext(final Context context) {
        super(context);
        initView();
        setupWatchers();
    }

    public YZFPasswordEditext(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
        setupWatchers();
    }

    public YZFPasswordEditext(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setupWatchers();
    }

    private void initView() {
        keyboard = new RandomKeyboardView(getContext(), this);
        popupWindow = new PopupWindow(keyboard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background has to be set together with setOutsideTouchable so that touches outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        keyboard.setPopupWindow(popupWindow);
        // the system soft keyboard is replaced by the random keyboard popup
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
        // Masks the characters typed through the popup keyboard, since the keyboard writes into
        // this field.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        keyboard.setEditText(this);
        setOnTouchListener(touchListener);
        setOnFocusChangeListener(focusListener);
    }

    @Override
    public final boolean isInputValid() {
        return getText().length() > 0;
    }

    /**
     * Whatever the name suggests, this reports whether the keyboard popup is showing, and returns
     * false when no popup exists.
     */
    public final boolean hasText() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public final void initInput() {
        setupWatchers();
    }

    public final void setBindButtons(final Button[] buttons) {
        setButtons(buttons);
    }

    public final void reset() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system keyboard is hidden first so the two keyboards never appear together.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // The buttons are shuffled only when the popup opens, so repeated touches on an open popup
        // keep the same layout.
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            keyboard.shuffleButtonLabels();
            popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }
}
