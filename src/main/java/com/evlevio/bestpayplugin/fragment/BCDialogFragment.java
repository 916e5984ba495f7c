/*
 * Dialog fragment that displays a view supplied beforehand; setContentView must run before the
 * dialog is shown, because onCreateView just returns the stored view.
 */
package com.evlevio.bestpayplugin.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 显示预先设置的内容视图的对话框
 */
public class BCDialogFragment extends DialogFragment {

	private View contentView;

	public void setContentView(View view) {
		contentView = view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return contentView;
	}
}
