/*
 * Builds an intent aimed at the generated fast bank-card recharge activity, either from a context
 * or from a fragment whose host activity becomes the context. Every member apart from the two
 * constructors is private.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class RechargeBankCardFastIntentBuilder {

	private final Intent intent;
	private Fragment fragment;
	private Context context;

	public RechargeBankCardFastIntentBuilder(Context context) {
		this.context = context;
		intent = new Intent(context, RechargeBankCardFastActivity_.class);
	}

	public RechargeBankCardFastIntentBuilder(Fragment fragment) {
		this.fragment = fragment;
		context = fragment.getActivity();
		intent = new Intent(context, RechargeBankCardFastActivity_.class);
	}

	private Intent getIntent() {
		return intent;
	}

	private RechargeBankCardFastIntentBuilder setFlags(int flags) {
		intent.setFlags(flags);
		return this;
	}

	/**
	 * Tries the fragment first, then an activity context; a plain context falls back to
	 * startActivity, so the request code is lost.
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

	private void startActivity() {
		context.startActivity(intent);
	}
}
