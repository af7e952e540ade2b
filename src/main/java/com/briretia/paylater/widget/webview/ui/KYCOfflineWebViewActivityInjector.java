/*
 * Entry point that injects a KYCOfflineWebViewActivity; InjectableWebViewActivity casts its
 * component to this type.
 */
package com.briretia.paylater.widget.webview.ui;

public interface KYCOfflineWebViewActivityInjector {
  void injectKycOfflineActivity(KYCOfflineWebViewActivity activity);
}
