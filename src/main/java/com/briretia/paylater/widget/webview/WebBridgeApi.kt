package com.briretia.paylater.widget.webview

/**
 * Marks an object whose @JavascriptInterface methods a DWebView page calls (added with
 * addJavascriptObject).
 */
interface WebBridgeApi
