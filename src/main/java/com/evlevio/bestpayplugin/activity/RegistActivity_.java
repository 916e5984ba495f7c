/*
 * Binds RegistActivity's header, title text and WebView whenever a layout is set, then sets the
 * WebView up for JavaScript and script-opened windows and loads a fixed page into it. onCreate
 * makes this activity's own notifier the current one while the parent's onCreate runs, restores
 * the previous one, and then sets the layout. Each setContentView overload forwards to the
 * platform and then fires the notifier, which calls onViewChanged with this activity as the view
 * source.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistActivity_ extends RegistActivity implements HasViews, OnViewChangedListener
{
    /**
     * Listeners registered during onCreate land here, and setContentView fires it so onViewChanged
     * runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private static RegistActivityIntentBuilder intent(Context context)
    {
        return new RegistActivityIntentBuilder(context);
    }

    private static RegistActivityIntentBuilder intent(Fragment supportFragment)
    {
        return new RegistActivityIntentBuilder(supportFragment);
    }

    private void init_()
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The library keeps one current notifier statically. Swapping ours in makes registrations
        // made during the parent's onCreate go to this activity, and the old one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.bestpay_ui_regist_layout);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        titleText = ((TextView) hasViews.findViewById(R.id.headerTextView));
        headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.headerLayout));
        webView = ((WebView) hasViews.findViewById(R.id.registWebview));
        // Looked up as a plain View and null-checked, so a layout without the back icon just gets
        // no listener.
        View _view = hasViews.findViewById(R.id.pub_img_backicon);
        if (_view != null) {
            _view.setOnClickListener(new RegistClickListener(this));
        }
        titleText.setText(R.string.pay_register_title);
        webView.setWebViewClient(new RegistWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        webView.loadUrl("https://wap.wallet.example/regist");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // Platforms below API 5 never call onBackPressed themselves, so the first back press
        // (repeat count 0) calls it by hand. The key still goes on to the default handler.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // The platform call comes first so the views exist before onViewChanged looks them up.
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
}
