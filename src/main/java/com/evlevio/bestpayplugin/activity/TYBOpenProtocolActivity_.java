/*
 * Binds TYBOpenProtocolActivity's header, close control, icon, WebView and title whenever a layout
 * is set. It then repeats the parent's setupViews steps inline: hide the back icon, show the close
 * control, set the title and load the page picked by the TYBPROTOCOLTYPE extra. onCreate routes
 * this activity's registration to its private notifier during the parent's onCreate, restores the
 * previous notifier, then sets the layout, so each setContentView overload leads to onViewChanged.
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

public final class TYBOpenProtocolActivity_ extends TYBOpenProtocolActivity implements HasViews, OnViewChangedListener
{
    /**
     * Private listener list, fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private static TYBOpenProtocolIntentBuilder intent(Context context)
    {
        return new TYBOpenProtocolIntentBuilder(context);
    }

    private static TYBOpenProtocolIntentBuilder intent(Fragment supportFragment)
    {
        return new TYBOpenProtocolIntentBuilder(supportFragment);
    }

    private void init_()
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Swapped in so that registrations made while the parent's onCreate runs go to this
        // activity; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.bestpay_open_protocol_layout);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        titleBar = ((RelativeLayout) hasViews.findViewById(R.id.headerLayout));
        closeButton = ((LinearLayout) hasViews.findViewById(R.id.pub_tv_custom));
        closeIcon = ((ImageView) hasViews.findViewById(R.id.pub_img_backicon));
        protocolWebView = ((WebView) hasViews.findViewById(R.id.protocol_webview));
        titleView = ((TextView) hasViews.findViewById(R.id.headerTextView));
        {
            // A fresh lookup of the close control, null-checked so a layout without it gets no
            // click listener.
            View view = hasViews.findViewById(R.id.pub_tv_custom);
            if (view != null)
            {
                view.setOnClickListener(new OpenProtocolClickListener(this));
            }
        }
        // These steps mirror the parent's setupViews line for line, so a change to either must be
        // made in both.
        closeIcon.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        String protocolType = getIntent().getStringExtra("TYBPROTOCOLTYPE");
        titleView.setText(R.string.bestpay_open_tyb_protocol);
        // For example, an extra of 002 loads the second asset, while null, empty or any other code
        // loads nothing.
        if ("001".equals(protocolType))
        {
            protocolWebView.loadUrl("file:///android_asset/open_tyb_agreement_ms.html");
        }
        else if ("002".equals(protocolType))
        {
            protocolWebView.loadUrl("file:///android_asset/open_tyb_agreement_sy.html");
        }
        else if ("003".equals(protocolType))
        {
            protocolWebView.loadUrl("file:///android_asset/open_tyb_agreement_js.html");
        }
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // The platform call runs first so findViewById in onViewChanged finds the new views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id)
    {
        return super.findViewById(id);
    }

}
