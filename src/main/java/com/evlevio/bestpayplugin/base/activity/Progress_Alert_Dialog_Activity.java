/*
 * Adds more names for the inherited alert and loading dialog, so screens can call whichever name
 * they use and still reach the same two dialog objects. It also adds a title bar, made on first
 * use, and a short toast.
 */
package com.evlevio.bestpayplugin.base.activity;

import android.widget.Toast;

import com.evlevio.bestpayplugin.widget.AlertDialogView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.widget.MessageDialog;
import com.evlevio.bestpayplugin.widget.TitleBar;

/**
 * The screen of {@link Exit_Progress_Alert_Dialog_Activity} with its alert under each name its
 * screens use, and a title bar.
 */
public abstract class Progress_Alert_Dialog_Activity extends Exit_Progress_Alert_Dialog_Activity {
	private TitleBar titleBar;

	public AlertDialogView getAlertDialogView() {
		return getAlertDialog();
	}

	public AlertDialogView getAlertBuilder() {
		return getAlertDialog();
	}

	public AlertDialogView getDialog() {
		return getAlertDialog();
	}

	public MessageDialog getMessageDialog() {
		return getAlertDialog();
	}

	/**
	 * Replaces the shared alert, so every alias getter and showAlert use the given view from then
	 * on. Passing null makes the next getter build a fresh one.
	 */
	public void setActionBar(AlertDialogView actionBar) {
		alertDialog = actionBar;
	}

	public TitleBar getTitleBar() {
		if (titleBar == null) {
			// Made on first request and then kept for the life of the screen.
			titleBar = new TitleBar(this);
		}
		return titleBar;
	}

	public void showProgress() {
		showProgressDialog(getProgressDialog());
	}

	public void showProgressDialog() {
		showProgressDialog(getProgressDialog());
	}

	public void showProgressDialog(LoadingDialog dialog) {
		showLoadingDialog(dialog);
	}

	public void dismissProgressDialog() {
		hideLoading();
	}

	public void hideProgress() {
		hideLoading();
	}

	public void showErrorDialog(String message) {
		showAlertMessage(message);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
