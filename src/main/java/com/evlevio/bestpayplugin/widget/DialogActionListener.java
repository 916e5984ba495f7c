/*
 * Callback that the dialog's confirm and cancel click listeners call.
 */
package com.evlevio.bestpayplugin.widget;

/** 确认对话框按钮回调 */
public interface DialogActionListener {
	void onConfirm();

	void onCancel();
}
