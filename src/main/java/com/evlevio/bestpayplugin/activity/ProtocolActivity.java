/*
 * Shows a bundled agreement page in a WebView, chosen by the PROTOCOLTYPE extra. "YZF" loads
 * quickPayAgree.htm, "CNCB" loads CNCB.html, and any other value leaves the page empty. Tapping
 * the close area finishes the activity.
 */
package com.evlevio.bestpayplugin.activity;

import android.app.Activity;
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

@EActivity(R.layout.yzf_protocol_activity)
public class ProtocolActivity extends Activity {
    @ViewById(R.id.rootLayout)
    RelativeLayout rootLayout;

    @ViewById(R.id.iconView)
    ImageView iconView;

    @ViewById(R.id.titleText)
    TextView titleText;

    @ViewById(R.id.closeLayout)
    LinearLayout closeLayout;

    @ViewById(R.id.webView)
    WebView webView;

    @Click(R.id.closeLayout)
    public final void onCloseClick() {
        finish();
    }

    /**
     * The PROTOCOLTYPE extra must be present, because equals is called on it directly. The icon is
     * hidden and the close area shown, so the close area is the way out.
     */
    @AfterViews
    private void setupViews() {
        iconView.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
        String type = getIntent().getStringExtra("PROTOCOLTYPE");
        titleText.setText(R.string.protocol_title);
        if (type.equals("YZF")) {
            webView.loadUrl("file:///android_asset/quickPayAgree.htm");
        } else if (type.equals("CNCB")) {
            webView.loadUrl("file:///android_asset/CNCB.html");
        }
    }
}
