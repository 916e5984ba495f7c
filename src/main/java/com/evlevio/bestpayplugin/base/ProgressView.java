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
	 * 显示加载（调用处在发请求前用它弹出加载框）
	 * 
	 */
	void showLoadingDialog();
	
	void hideLoading();
}
