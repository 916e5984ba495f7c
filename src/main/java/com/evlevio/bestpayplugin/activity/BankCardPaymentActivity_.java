/*
 * Subclass that binds the views of BankCardPaymentActivity through the AndroidAnnotations
 * view-change notifier. onCreate installs its own notifier and registers this activity as a
 * listener, then restores the previous notifier once super.onCreate returns. After that it sets
 * the layout. Each setContentView overload notifies the notifier, which calls onViewChanged.
 * onViewChanged looks up the views, attaches the click listeners and only then calls initViews.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankCardPaymentActivity_ extends BankCardPaymentActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		// The notifier is swapped in only for the duration of super.onCreate, so the listener
		// registers with this activity's notifier and not with a global one.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(notifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);

		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);

		// Goes through the overridden setContentView(int) below, which fires onViewChanged.
		setContentView(R.layout.test_bank_card_layout);

	}

	@Override
	public final void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		notifier.notifyViewChanged(this);

	}

	@Override
	public final void setContentView(View view) {

		super.setContentView(view);
		notifier.notifyViewChanged(this);

	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {

		super.setContentView(view, params);
		notifier.notifyViewChanged(this);

	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// These fields must be assigned before initViews, which dereferences both of them.
		queryButton = ((Button) hasViews.findViewById(R.id.button_bottom_left));
		webView = ((WebView) hasViews.findViewById(R.id.webView));

		View view = hasViews.findViewById(R.id.button_cancel);
		// If the layout has no view with this id, no listener is attached and the click handler is
		// never reached.
		if (view != null) {
			view.setOnClickListener(new BankCardPaymentClickListener1(this));
		}

		view = hasViews.findViewById(R.id.button_bottom_left);
		if (view != null) {
			view.setOnClickListener(new BankCardPaymentClickListener2(this));
		}

		// Called last, so initViews sees every bound view and listener.
		initViews();
	}

	private static BankCardPaymentLauncher createBuilder(Context context) {
		return new BankCardPaymentLauncher(context);
	}
	
	private static BankCardPaymentLauncher createBuilder(Fragment fragment) {
		return new BankCardPaymentLauncher(fragment);
	}
	

	private void registerViewListener() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Activity.onBackPressed only exists from API level 5 on. On older platforms it is called
		// here, and only on the first press (repeat count 0), so holding the key does not fire it
		// repeatedly.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				this.onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
