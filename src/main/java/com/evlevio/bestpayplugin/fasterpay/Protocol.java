/*
 * Full-screen page that shows the quick-pay agreement, a bundled HTML asset, in a WebView, with a
 * top-bar button relabeled to close and finish the activity.
 */
package com.evlevio.bestpayplugin.fasterpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evlevio.bestpayplugin.R;

public class Protocol extends Activity {
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_pro_layout);

		Button back = (Button) findViewById(R.id.top_bar_cancel_webbank_pay);
		back.setText("关闭");
		back.setOnClickListener(backOnClickListener);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadUrl("file:///android_asset/quickPayAgree.htm");
	}

}
