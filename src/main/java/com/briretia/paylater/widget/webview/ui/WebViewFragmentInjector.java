/*
 * Entry point that injects a WebViewFragment; HiltWebViewFragment.inject() casts its component to
 * this type.
 */
package com.briretia.paylater.widget.webview.ui;

public interface WebViewFragmentInjector {
  void injectWebViewFragment(WebViewFragment webViewFragment);
}
