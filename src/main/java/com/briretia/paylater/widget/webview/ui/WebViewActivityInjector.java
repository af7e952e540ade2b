/*
 * Entry point that injects a WebViewActivity; HiltWebViewActivity.inject() casts its component to
 * this type.
 */
package com.briretia.paylater.widget.webview.ui;

public interface WebViewActivityInjector {
  void injectActivity(WebViewActivity activity);
}
