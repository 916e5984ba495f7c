/*
 * Lays out the payment-chooser screen and binds its views through the AndroidAnnotations notifier.
 * onCreate installs this instance's notifier, registers itself with it and calls the parent
 * onCreate. It then calls setContentView, and every setContentView overload ends by notifying that
 * notifier. The notifier calls back onViewChanged, which looks up the views, wires the back button
 * and runs initViews.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.evlevio.bestpayplugin.R;

public final class ChoosePaymentActivity_ extends ChoosePaymentActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier: only listeners registered while it is the current notifier receive
     * the onViewChanged callback for this activity.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private static ChoosePaymentLauncher builderFor(Context context) {
        return new ChoosePaymentLauncher(context);
    }

    private static ChoosePaymentLauncher builderFor(Fragment fragment) {
        return new ChoosePaymentLauncher(fragment);
    }

    private void registerListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before registering puts the listener on this instance's
        // notifier rather than a shared one. Restoring the previous notifier afterwards leaves the
        // global state as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        registerListener();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the parent onCreate, so the views looked up in onViewChanged come from this
        // layout.
        setContentView(R.layout.pay_chooser_activity);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Android before API level 5 does not dispatch onBackPressed by itself, so the first back
        // press is routed there by hand; held repeats are ignored.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.payTypeContainer = (LinearLayout) hasViews.findViewById(R.id.payTypeContainer);
        this.logo = (ImageView) hasViews.findViewById(R.id.backButton);
        this.orderAmount = (TextView) hasViews.findViewById(R.id.orderAmount);
        this.noticeView = (TextView) hasViews.findViewById(R.id.noticeView);
        this.merchantName = (TextView) hasViews.findViewById(R.id.merchantName);
        this.accountHint = (TextView) hasViews.findViewById(R.id.accountHint);
        this.orderSeq = (TextView) hasViews.findViewById(R.id.orderSeq);
        View view_back = hasViews.findViewById(R.id.backButton);
        // A layout without a backButton view gets no click listener instead of a null dereference.
        if (view_back != null) {
            view_back.setOnClickListener(new ChoosePaymentClickListener(this));
        }
        // Called only after every view field above is assigned, because initViews reads them.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged, so views are looked up again each time the content is replaced.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }
}
