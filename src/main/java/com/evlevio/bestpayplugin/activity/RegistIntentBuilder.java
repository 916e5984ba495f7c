/*
 * Builds an Intent for RegistActivity_ from a Context or a Fragment; with a Fragment, the host
 * activity becomes the context and the fragment is kept for result requests.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class RegistIntentBuilder {

	private final Intent intent;
	private Context context;
	private Fragment fragment;

	public RegistIntentBuilder(Context context) {
		this.context = context;
		intent = new Intent(context, RegistActivity_.class);
	}

	public RegistIntentBuilder(Fragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		intent = new Intent(context, RegistActivity_.class);
	}

	private Intent getIntent() {
		return intent;
	}

	private RegistIntentBuilder setFlags(int i) {
		intent.setFlags(i);
		return this;
	}

	private void startActivity() {
		context.startActivity(intent);
	}

	/**
	 * Prefers the fragment, then an Activity context; any other context starts the screen without
	 * the requestCode, so no result comes back.
	 */
	private void startActivityForResult(int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

}
