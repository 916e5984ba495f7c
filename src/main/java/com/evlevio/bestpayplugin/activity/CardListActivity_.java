/*
 * Subclass that binds the views of CardListActivity through the AndroidAnnotations view-change
 * notifier. onCreate swaps in its own notifier only while super.onCreate runs, registering this
 * activity as a listener, and then sets the layout. Every setContentView overload fires the
 * notifier, which calls onViewChanged. onViewChanged assigns the five view fields, attaches the
 * listeners of both tabs and the cancel button, and finally calls initViews.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardListActivity_ extends CardListActivity implements
		HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(notifier);
		// Registration happens while this activity's notifier is installed, so only this notifier
		// will call onViewChanged.
		OnViewChangedNotifier.registerOnViewChangedListener(this);

		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Goes through the overridden setContentView(int), which triggers the view binding below.
		this.setContentView(R.layout.bank_list);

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
		// All five fields must be set before initViews, because showDebitCards touches tabLayout,
		// creditTab and listView.
		tabLayout = ((LinearLayout) hasViews.findViewById(R.id.tab_layout));
		title = ((TextView) hasViews.findViewById(R.id.title));
		listView = ((ListView) hasViews.findViewById(R.id.bank_list_items));
		creditTab = ((TextView) hasViews.findViewById(R.id.bank_credit));
		debitTab = ((TextView) hasViews.findViewById(R.id.bank_deposit));

		View view = hasViews.findViewById(R.id.bank_credit);
		// A view missing from the layout simply gets no listener.
		if (view != null) {
			view.setOnClickListener(new CardListClickListener1(this));
		}

		view = hasViews.findViewById(R.id.button_cancel);
		if (view != null) {
			view.setOnClickListener(new CardListClickListener2(this));
		}

		view = hasViews.findViewById(R.id.bank_deposit);
		if (view != null) {
			view.setOnClickListener(new CardListClickListener3(this));
		}

		// Called last, so initViews runs with every view and click listener already in place.
		initViews();
	}

	private static CardListLauncher createBuilder(Context context) {
		return new CardListLauncher(context);
	}
	
	private static CardListLauncher createBuilder(Fragment fragment) {
		return new CardListLauncher(fragment);
	}
	
	private void loadSupportCards() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// On platforms below API level 5, the framework does not route the back key to
		// onBackPressed, so only the first press (repeat count 0) is forwarded here.
		if (SdkVersionHelper.getSdkInt() < 5) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				this.onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
