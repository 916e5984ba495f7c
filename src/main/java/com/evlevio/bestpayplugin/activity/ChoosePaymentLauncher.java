/*
 * Creates an explicit Intent for ChoosePaymentActivity_ from a Context or from a Fragment's host
 * activity, then launches it. The Intent is built once in the constructor and reused by setFlags,
 * start and startForResult, which routes through the fragment, then an Activity context.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

@SuppressWarnings("unused")
public final class ChoosePaymentLauncher {
	private final Intent intent;
	private Context context;
	private Fragment fragment;

	public ChoosePaymentLauncher(Context context) {
		this.context = context;
		intent = new Intent(context, ChoosePaymentActivity_.class);
	}

	public ChoosePaymentLauncher(Fragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		intent = new Intent(context, ChoosePaymentActivity_.class);
	}

	private Intent getIntent() {
		return intent;
	}

	private ChoosePaymentLauncher setFlags(int flags) {
		intent.setFlags(flags);
		return this;
	}

	private void start() {
		context.startActivity(intent);
	}

	private void startForResult(int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			// Plain start fallback: a non-Activity Context gives no result, so requestCode is
			// ignored.
			context.startActivity(intent);
		}
	}
}
