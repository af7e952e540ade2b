package com.briretia.paylater.widget.webview.ui.sheet;

/**
 * Implemented by the fragment component (PaylaterFragmentContract); nothing present calls a
 * member of it.
 */
public interface WebViewSheetDialogInjector {
}
