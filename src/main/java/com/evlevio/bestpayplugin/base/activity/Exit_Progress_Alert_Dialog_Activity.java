package com.evlevio.bestpayplugin.base.activity;

import com.evlevio.bestpayplugin.base.DialogView;
import com.evlevio.bestpayplugin.widget.AlertDialogView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;
import com.evlevio.bestpayplugin.widget.MessageDialog;

/**
 * Screen with a loading dialog, one alert and a back action that leaves it.
 */
public abstract class Exit_Progress_Alert_Dialog_Activity extends ProgressDialogActivity implements DialogView {
	AlertDialogView alertDialog;

	public LoadingDialog getProgressDialog() {
		return getLoadingDialog();
	}

	public AlertDialogView getAlertDialog() {
		if (alertDialog == null) {
			alertDialog = new AlertDialogView(this);
		}
		return alertDialog;
	}

	public AlertDialogView getPrompt() {
		return getAlertDialog();
	}

	public void onBackClick() {
		finish();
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

	@Override
	public void showMessageDialog(MessageDialog mDialog) {
		mDialog.show();
	}

	/**
	 * The screens call this right after filling the alert, to put it up.
	 */
	@Override
	public void showAlert() {
		showMessageDialog(getAlertDialog());
	}

	@Override
	public void showLoading() {
		showLoadingDialog(getProgressDialog());
	}
}
