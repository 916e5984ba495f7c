/*
 * Opens the quick-pay agreement page bundled in the app's assets in a WebView, with a top button
 * relabelled "关闭" that closes the screen.
 */
package com.evlevio.bestpayplugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class Protocol extends Activity{
    /**
     * The close button only calls finish and sets no result, so a caller sees RESULT_CANCELED.
     */
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout);
        Button back = (Button) findViewById(R.id.shortcut_cancel);
        back.setText("关闭");
        back.setOnClickListener(backOnClickListener);
        WebView view = (WebView) findViewById(R.id.webView1);
        view.loadUrl("file:///android_asset/quickPayAgree.htm");


    }
}
