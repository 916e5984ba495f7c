/*
 * Adapts MessageDialog to the many method names the screens call. Most methods pass straight to
 * setTitleText/setTitleRes, setMessageText/setMessageRes, addButton, clearButtons or show. The
 * confirm button takes its text from buttonText when it is added, so setButtonText has to come
 * before setOnConfirmClickListener to show.
 */
package com.evlevio.bestpayplugin.widget;

import android.content.Context;
import android.view.View;

import com.evlevio.bestpayplugin.R;

/**
 * The screens' alert: a MessageDialog under the names the screens call it by. It keeps one
 * confirm button, whose listener each set*Listener call replaces (null dismisses), and a waiting
 * mode that hides the buttons.
 */
public class AlertDialogView extends MessageDialog {
    private String buttonText;

    public AlertDialogView(final Context context) {
        super(context);
        // The default confirm label until setButtonText changes it.
        buttonText = context.getString(R.string.btn_confirm);
    }

    public final void initView() {
        setOnConfirmClickListener(null);
    }

    /**
     * Only buttons added after this call pick up the new text. A button already shown keeps its
     * old label.
     */
    public final void setButtonText(final int res) {
        buttonText = context.getString(res);
    }

    /**
     * clearButtons runs first, so repeated calls swap the button instead of adding more.
     */
    public final void setOnConfirmClickListener(final View.OnClickListener listener) {
        clearButtons();
        addButton(buttonText, listener);
    }

    public final void setOnButtonClickListener(final View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public final void setClickListener(final View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public final void setConfirmListener(final View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public final void setButtonListener(final View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    /**
     * Unlike setOnConfirmClickListener, this appends a button with its own text and does not clear
     * the others.
     */
    public final void setPositiveButton(final String text, final View.OnClickListener listener) {
        addButton(text, listener);
    }

    public final void setConfirmButton(final String text, final View.OnClickListener listener) {
        addButton(text, listener);
    }

    public final void setTitle(final String title) {
        setTitleText(title);
    }

    public final void setTitle(final int res) {
        setTitleRes(res);
    }

    public final void setTitleText(final int res) {
        setTitleRes(res);
    }

    public final void showAlertResId(final int res) {
        setTitleRes(res);
    }

    public final void setMessage(final String message) {
        setMessageText(message);
    }

    public final void setMessage(final int res) {
        setMessageRes(res);
    }

    public final void setMessageText(final int res) {
        setMessageRes(res);
    }

    public final void showMessage(final String message) {
        setMessageText(message);
    }

    public final void showAlertMessage(final String message) {
        setMessageText(message);
    }

    /**
     * The message is set before show() so the dialog opens with it in place.
     */
    public final void show(final String message) {
        setMessageText(message);
        show();
    }

    public final void showAlert() {
        show();
    }

    public final void reset() {
        clearButtons();
    }

    public final void resetContent() {
        clearButtons();
    }

    /**
     * Only the button row is hidden. Title and message stay, and setAlertMode shows the row again.
     */
    public final void setWaitingMode() {
        buttonContainer.setVisibility(View.GONE);
    }

    public final void setAlertMode() {
        buttonContainer.setVisibility(View.VISIBLE);
    }
}
