/*
 * WebViewClient holding a RegistActivity. Its URL hook defers to the default WebViewClient
 * behaviour, which lets the WebView load the requested URL itself.
 */
package com.evlevio.bestpayplugin.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RegistWebViewClient extends WebViewClient
{
  final RegistActivity activity;

  RegistWebViewClient(RegistActivity paramRegistActivity)
  {
    this.activity = paramRegistActivity;
  }

  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
