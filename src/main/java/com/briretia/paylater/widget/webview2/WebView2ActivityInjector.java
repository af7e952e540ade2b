package com.briretia.paylater.widget.webview2;

/**
 * Implemented by the activity component (PaylaterSharedContract); nothing present calls a
 * member of it.
 */
public interface WebView2ActivityInjector {
}
