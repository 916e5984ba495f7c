/*
 * WebView client for the bank card payment screen: it cancels every page load whose certificate
 * check fails and leaves URL navigation to WebView's default handling.
 */
package com.evlevio.bestpayplugin.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BankCardWebViewClient extends WebViewClient {
  final BankCardPaymentActivity activity;

  BankCardWebViewClient(BankCardPaymentActivity paramBankCardPaymentActivity)
  {
    this.activity = paramBankCardPaymentActivity;
  }

  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    // Refuse to load pages whose certificate fails validation
    paramSslErrorHandler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Returning the base result lets the WebView load the requested URL itself instead of handing
    // it to another app.
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
