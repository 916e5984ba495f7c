/*
 * Subclass of ProtocolActivity that binds the view fields and prepares the page. onCreate routes
 * notifications to this activity's notifier during super.onCreate and then sets the layout. Each
 * setContentView overload calls notifyViewChanged, which leads to onViewChanged. onViewChanged
 * looks up the five views, wires the close click through ProtocolClickListener and then repeats
 * the setup inline. The setup is repeated rather than called because setupViews is private in the
 * superclass.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProtocolActivity_ extends ProtocolActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private static ProtocolActivityIntentBuilder createBuilder(Context context) {
        return new ProtocolActivityIntentBuilder(context);
    }
    private static ProtocolActivityIntentBuilder createBuilder(Fragment fragment) {
        return new ProtocolActivityIntentBuilder(fragment);
    }

    private void registerViewListener() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so only this activity's
        // notifier sees the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout, which calls notifyViewChanged and so runs onViewChanged with the layout
        // in place.
        setContentView(R.layout.yzf_protocol_activity);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        iconView = (ImageView) hasViews.findViewById(R.id.iconView);
        closeLayout = (LinearLayout) hasViews.findViewById(R.id.closeLayout);
        titleText = (TextView) hasViews.findViewById(R.id.titleText);
        webView = (WebView) hasViews.findViewById(R.id.webView);
        rootLayout = (RelativeLayout) hasViews.findViewById(R.id.rootLayout);
        // Looks up the same id again for the click listener. The null check skips wiring when the
        // layout lacks it.
        View closeLayout_ = hasViews.findViewById(R.id.closeLayout);
        if (closeLayout_!= null) {
            closeLayout_.setOnClickListener(new ProtocolClickListener(this));
        }
        // Repeats ProtocolActivity.setupViews step for step. A change to either copy must be made
        // in both.
        iconView.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
        String type = getIntent().getStringExtra("PROTOCOLTYPE");
        titleText.setText(R.string.protocol_title);
        // Throws NullPointerException if the intent has no PROTOCOLTYPE extra.
        if (type.equals("YZF")) {
            webView.loadUrl("file:///android_asset/quickPayAgree.htm");
        } else if (type.equals("CNCB")) {
            webView.loadUrl("file:///android_asset/CNCB.html");
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call reruns onViewChanged, which reloads the page.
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
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
