package com.evlevio.bestpayplugin.base.activity;

import android.widget.Toast;

import com.evlevio.bestpayplugin.base.DialogView;
import com.evlevio.bestpayplugin.widget.AlertDialogView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.widget.MessageDialog;
import com.evlevio.bestpayplugin.widget.TitleBar;

/**
 * Screen with a loading dialog, one alert (under each name its screens use) and a title bar.
 */
public abstract class Progress_Alert_Dialog_Activity extends ProgressDialogActivity implements DialogView {
	private AlertDialogView alertDialog;
	private TitleBar titleBar;

	public LoadingDialog getProgressDialog() {
		return getLoadingDialog();
	}

	public AlertDialogView getAlertDialog() {
		if (alertDialog == null) {
			alertDialog = new AlertDialogView(this);
		}
		return alertDialog;
	}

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

	public void setActionBar(AlertDialogView actionBar) {
		alertDialog = actionBar;
	}

	public TitleBar getTitleBar() {
		if (titleBar == null) {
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

	public void showAlertDialog() {
		getAlertDialog().show();
	}

	/**
	 * One-shot alert: the message with one button that closes it.
	 */
	public void showAlertMessage(String message) {
		getAlertDialog().setMessage(message);
		getAlertDialog().setOnConfirmClickListener(null);
		getAlertDialog().show();
	}

	public void showErrorDialog(String message) {
		showAlertMessage(message);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showMessageDialog(MessageDialog mDialog) {
		mDialog.show();
	}

	/**
	 * The screens call this right after filling the alert, to put it up.
	 */
	@Override
	public void dismissDialog() {
		showMessageDialog(getAlertDialog());
	}

	@Override
	public void showLoading() {
		showLoadingDialog(getProgressDialog());
	}
}
