package com.evlevio.bestpayplugin.base.activity;

import com.evlevio.bestpayplugin.base.BaseActivity;
import com.evlevio.bestpayplugin.base.ProgressView;
import com.evlevio.bestpayplugin.widget.LoadingDialog;

/**
 * Screen with one loading dialog, made on first use. The screens call showLoadingDialog()
 * before each request to put the dialog up, and hideLoading() or dismissLoading() when the
 * answer comes.
 */
public abstract class ProgressDialogActivity extends BaseActivity implements ProgressView {
	private LoadingDialog loadingDialog;

	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			prepareDialog(loadingDialog);
		}
		return loadingDialog;
	}

	/**
	 * Called once, when the loading dialog is made.
	 */
	public void prepareDialog(LoadingDialog dialog) {
	}

	@Override
	public void showLoadingDialog(LoadingDialog lDialog) {
		lDialog.show();
	}

	@Override
	public void showLoadingDialog() {
		showLoadingDialog(getLoadingDialog());
	}

	@Override
	public void hideLoading() {
		getLoadingDialog().dismiss();
	}

	public void dismissLoading() {
		hideLoading();
	}
}
