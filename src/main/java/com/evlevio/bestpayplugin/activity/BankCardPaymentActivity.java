/*
 * Shows a bank card or quick payment page in a WebView loaded from the launching intent's data
 * URI, and lets the user ask the server for the order's status. initViews runs once views are
 * bound and stores the intent extras. Both query handlers later pass those extras to
 * PayParamBuilder2.buildTraceQueryParams, so a query only works after initViews has run. The
 * bottom button sends its query with altQueryCallback, while the cancel button and the back key
 * send theirs with queryCallback. A result coming back from a launched child activity is passed on
 * unchanged as this activity's result, and then the activity finishes.
 */
package com.evlevio.bestpayplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.evlevio.bestpayplugin.R;
import com.evlevio.bestpayplugin.base.activity.Progress_Alert_Dialog_Activity;
import com.evlevio.bestpayplugin.client.BestpayApiClients;
import com.evlevio.bestpayplugin.model.YZFResponse;
import com.evlevio.bestpayplugin.params.PayParamBuilder2;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

/**
 * 银行卡支付或快捷支付页面
 */

@EActivity(R.layout.test_bank_card_layout)
public class BankCardPaymentActivity extends Progress_Alert_Dialog_Activity {

	private static final String SUCCEED_FLAG = "Succeed=N";

	@ViewById(R.id.webView)
	WebView webView;

	@ViewById(R.id.button_bottom_left)
	Button queryButton;

	Bundle extras;

	private String jumpUrl;

	/**
	 * Built at field initialisation with this activity as its argument, before any view has been
	 * bound.
	 */
	private WebViewClient webViewClient = new BankCardWebViewClient(this);

	//query order callback
	private Callback<YZFResponse<String>> queryCallback = new BankCardPaymentCallback(this);

	//title bar right button listener
	private View.OnClickListener backClickListener = new BankCardPaymentCloseListener(this);

	//alternative query order callback
	private Callback<YZFResponse<String>> altQueryCallback = new BankCardPaymentCallback2(this);

	@AfterViews
	public final void initViews() {
		queryButton.setVisibility(View.VISIBLE);

		// The activity must be launched with a data URI: if getData() returns null, toString()
		// throws NullPointerException here.
		String url = getIntent().getData().toString();
		jumpUrl = getIntent().getStringExtra("jump_url");
		// Kept so both query handlers build their trace query parameters from the same bundle.
		extras = getIntent().getExtras();

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient());
		// Scripts may run and may open new windows without a user gesture;
		// setSupportMultipleWindows together with the WebChromeClient governs how such window
		// requests are handled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.requestFocus();
		webView.loadUrl(url);
		
		getTitleBar().setRightButton(getResources().getString(R.string.cancel_button), backClickListener);
	}

	/**
	 * 取消按钮的点击，查询订单
	 */
	@Click(R.id.button_cancel)
	public final void onQueryClicked() {
		
		getProgressDialog().setMessage(getResources().getString(R.string.query_order_progress_message));
		showLoadingDialog();

		// The query runs asynchronously; the loading dialog shown above stays up until the
		// callback responds.
		Map<String, String> params = PayParamBuilder2.buildTraceQueryParams(extras);
		BestpayApiClients.getInstance().getQueryOrderClient().query(params, queryCallback);
	}

	/**
	 * 底部左侧按钮的点击，查询订单
	 */
	@Click(R.id.button_bottom_left)
	public final void onAltQueryClicked() {
		
		getProgressDialog().setMessage(getResources().getString(R.string.query_order_progress_message));
		showLoadingDialog();

		Map<String, String> params = PayParamBuilder2.buildTraceQueryParams(extras);
		// Same request as onQueryClicked, but the response is delivered to altQueryCallback
		// instead of queryCallback.
		BestpayApiClients.getInstance().getQueryOrderClient().query(params, altQueryCallback);
	}

	/**
	 * 标题栏取消按钮：放弃支付
	 */
	void onCloseClicked() {
		// Records RESULT_CANCELED but does not call finish itself.
		setResult(RESULT_CANCELED);
	}

	/**
	 * 弹窗提示用户
	 */
	void showError(String message) {
		getAlertDialog().resetContent();
		getAlertDialog().setTitleText(R.string.bestPay_tishiMsg);
		getAlertDialog().setMessageText(message);
		// Passing null leaves the confirm button without a custom action.
		getAlertDialog().setConfirmListener((View.OnClickListener) null);
		getAlertDialog().showAlert();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The child's result code and data are forwarded before finish(), so whoever launched this
		// screen receives the same outcome.
		setResult(resultCode, data);

		this.finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Releasing the back key starts an order query instead of leaving. Because true is
		// returned for every key, all key-up events are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onQueryClicked();
		}
		return true;
	}

}
