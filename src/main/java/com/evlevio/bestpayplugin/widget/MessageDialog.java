/*
 * Builds an AlertDialog with a title, a message and a row of buttons from an inflated layout.
 * Callers set the text, add buttons and then call show(), which puts the content into the dialog
 * window. Buttons added with a null listener get a shared listener that only closes the dialog.
 * Buttons from addSpacedButton are remembered as lastButton, and setButtonText and
 * layoutLastButton act on that button. The static show method puts this whole sequence into one
 * call.
 */
package com.evlevio.bestpayplugin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

public class MessageDialog {
    Context context;
    View contentView;
    protected AlertDialog dialog;
    /**
     * Built with a reference to this dialog before the constructor body runs. It only stores the
     * reference, so it has no need of the views that are set later.
     */
    private View.OnClickListener defaultClickListener = new DismissClickListener(this);
    Button lastButton;
    LinearLayout buttonContainer;
    TextView messageView, titleView;

    public MessageDialog(final Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.widget_alertdialog, null);
        dialog = new AlertDialog.Builder(context).create();
        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.message);
        buttonContainer = (LinearLayout) contentView.findViewById(R.id.buttonContainer);
    }

    private void setTitle(final Spanned title) {
        titleView.setText(title);
    }

    public final void setCancelable(final boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    protected final void setMessage(final Spanned message) {
        messageView.setText(message);
    }

    /**
     * Each call creates a new button and replaces lastButton with it. All buttons have the same
     * fixed size, background and black 15sp text.
     */
    protected final void addSpacedButton(final String text, View.OnClickListener listener) {
        lastButton = new Button(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.btn_width),
                context.getResources().getDimensionPixelSize(R.dimen.btn_height));
        lastButton.setLayoutParams(params);
        lastButton.setBackgroundResource(R.drawable.btn_selector);
        lastButton.setText(text);
        lastButton.setTextColor(Color.BLACK);
        lastButton.setTextSize(15);
        listener = listener == null ? this.defaultClickListener : listener;
        lastButton.setOnClickListener(listener);
        // a second button is inserted after the first one with a left margin
        if (buttonContainer.getChildCount() > 0) {
            params.setMargins(20, 0, 0, 0);
            lastButton.setLayoutParams(params);
            buttonContainer.addView(lastButton, 1);
        } else {
            lastButton.setLayoutParams(params);
            buttonContainer.addView(lastButton);
        }
    }

    private void setMessageColor(final int color) {
        messageView.setTextColor(color);
    }

    /**
     * Only works after addSpacedButton or addConfirmButton, since addButton never sets lastButton.
     */
    public final void setButtonText(final String text) {
        lastButton.setText(text);
    }

    /**
     * Gives the last spaced button the full-width size instead of the standard width. It replaces
     * the layout params, so the 20-pixel left margin is dropped.
     */
    protected final void layoutLastButton() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.context.getResources()
                .getDimensionPixelSize(R.dimen.btn_completewidth), this.context.getResources().getDimensionPixelSize(
                R.dimen.btn_height));
        lastButton.setLayoutParams(params);
    }

    /**
     * The content view is set after show() so that it replaces the AlertDialog's own layout.
     * Touches outside the dialog never close it, but back still does unless cancelling has been
     * turned off.
     */
    public final void show() {
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(contentView);
    }

    public final void setTitleRes(final int res) {
        titleView.setText(res);
    }

    public final void addCancelButton(final View.OnClickListener listener) {
        addButton(context.getString(R.string.btn_cancel), listener);
    }

    public final void setTitleText(final String text) {
        this.titleView.setText(text);
    }

    /**
     * Always appends at the end and does not change lastButton.
     */
    public final void addButton(final String text, View.OnClickListener listener) {
        Button button = new Button(this.context);
        button.setLayoutParams(new LinearLayout.LayoutParams(this.context.getResources()
                .getDimensionPixelSize(R.dimen.btn_width), this.context.getResources().getDimensionPixelSize(
                R.dimen.btn_height)));
        button.setBackgroundResource(R.drawable.btn_selector);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(15);
        listener = listener == null ? this.defaultClickListener : listener;
        button.setOnClickListener(listener);
        this.buttonContainer.addView(button);
    }

    public final void disableCancel() {
        this.dialog.setCancelable(false);
    }

    /**
     * Both message setters also switch the text to the blue message colour, which setMessage does
     * not do.
     */
    public final void setMessageRes(final int res) {
        this.messageView.setText(res);
        setMessageColor(this.context.getResources().getColor(R.color.font_blue03));
    }

    public final void addConfirmButton(final View.OnClickListener listener) {
        addSpacedButton(context.getString(R.string.btn_confirm), listener);
    }

    public final void setMessageText(final String text) {
        this.messageView.setText(text);
        setMessageColor(this.context.getResources().getColor(R.color.font_blue03));
    }

    /**
     * Removes buttons only; lastButton still points at the removed button.
     */
    public final void clearButtons() {
        this.buttonContainer.removeAllViews();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Shows the message at once, with one confirm button that closes the dialog.
     */
    public static void show(final Context context, final String message) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessageText(message);
        messageDialog.addConfirmButton(null);
        messageDialog.show();
    }
}
