/*
 * Wraps an AlertDialog that shows a progress spinner and a message. The constructor inflates the
 * content view once, so message setters work before or after show(). show() attaches a fresh
 * animation and starts it, and dismiss() and onDismiss both stop it when the dialog closes. Many
 * public methods are only aliases that forward to setMessageRes, setMessageText or show.
 */
package com.evlevio.bestpayplugin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

public final class LoadingDialog implements DialogInterface.OnDismissListener {
    private AlertDialog dialog;
    private View contentView;
    private Context context;
    private DialogInterface.OnDismissListener dismissListener;
    private ProgressBar progressBar;
    private TextView messageView;
    private AnimationDrawable spinner;

    public LoadingDialog(final Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setOnDismissListener(this);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.widget_loadingprogress, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.loading);
        messageView = (TextView) contentView.findViewById(R.id.message);
    }

    private void setDismissListener(final DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    private void stopSpinner() {
        spinner.stop();
    }

    public final void show() {
        dialog.show();
        // A new drawable is loaded on every show, so each showing starts its own animation.
        spinner = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_anim);
        progressBar.setIndeterminateDrawable(spinner);
        // The custom content is set after show(), once the AlertDialog has created its window, so
        // it takes the place of the default alert layout.
        dialog.getWindow().setContentView(contentView);
        spinner.start();
    }

    public final void setMessageRes(final int res) {
        messageView.setText(res);
    }

    public final void setMessageText(final String text) {
        messageView.setText(text);
    }

    /**
     * After this, back presses no longer close the dialog, so the caller must call dismiss or
     * hideLoading.
     */
    public final void disableCancel() {
        dialog.setCancelable(false);
    }

    public final void setMessage(final int res) {
        setMessageRes(res);
    }

    public final void setMessage(final String text) {
        setMessageText(text);
    }

    public final void setLoadingText(final int res) {
        setMessageRes(res);
    }

    public final void showAlertResId(final int res) {
        setMessageRes(res);
    }

    /**
     * The dialog has no title view; the title goes where the message goes.
     */
    public final void setTitleRes(final int res) {
        setMessageRes(res);
    }

    public final void showLoading() {
        show();
    }

    public final void hideLoading() {
        dismiss();
    }

    /**
     * The constructor has already built the dialog.
     */
    public final void initDialog() {
    }

    /**
     * The message view is live, so a shown dialog already shows the current text.
     */
    public final void refresh() {
    }

    /**
     * This only makes the progress bar visible again; it does not start the animation, which
     * show() does.
     */
    public final void setWaitingMode() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The isRunning check lets this run safely before the animation has started. dialog.dismiss()
     * then triggers onDismiss, which stops the animation a second time.
     */
    public final void dismiss() {
        if ((spinner != null) && spinner.isRunning()) {
            spinner.stop();
        }
        dialog.dismiss();
    }

    /**
     * Also runs when the user cancels the dialog, so the animation stops however the dialog
     * closes. The caller's listener runs after that.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        spinner.stop();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
