/*
 * Shows one of three bundled agreement pages in a WebView under a header. The back icon is hidden
 * there, and a close control that finishes the activity is shown instead.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.bestpay_open_protocol_layout)
public class TYBOpenProtocolActivity extends Activity
{

    @ViewById(R.id.headerLayout)
    RelativeLayout titleBar;

    @ViewById(R.id.pub_tv_custom)
    LinearLayout closeButton;

    @ViewById(R.id.pub_img_backicon)
    ImageView closeIcon;

    @ViewById(R.id.protocol_webview)
    WebView protocolWebView;

    @ViewById(R.id.headerTextView)
    TextView titleView;

    /**
     * Maps the TYBPROTOCOLTYPE extra to an asset page: 001, 002 and 003 each load their own file.
     */
    @AfterViews
    private void setupViews()
    {
        closeIcon.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String protocolType = intent.getStringExtra("TYBPROTOCOLTYPE");
        titleView.setText(R.string.bestpay_open_tyb_protocol);

        // Comparing from the constant side tolerates a missing extra. A null or unknown code
        // matches no branch and leaves the WebView empty.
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

    @Click(R.id.pub_tv_custom)
    public final void closeProtocol()
    {
        finish();
    }
}
