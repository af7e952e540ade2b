package com.briretia.paylater.widget.webview

/**
 * An object whose @JavascriptInterface methods a web page calls through the bridge; a web fragment
 * registers each one under its namespace.
 */
interface JsApiObject
