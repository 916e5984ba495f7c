package com.evlevio.bestpayplugin.base;

import com.evlevio.bestpayplugin.widget.LoadingDialog;

/**
 * The progress view interface.
 */
public interface ProgressView {
	/**
	 * 显示加载中
	 */
	void showLoadingDialog(LoadingDialog lDialog);

	/**
	 * 关闭加载
	 * 
	 */
	void dismissLoadingDialog();
	
	void hideLoading();
}
