package com.briretia.paylater.widget.webview.ui.view

import android.content.Context
import android.util.AttributeSet
import scroll.ScrollListener
import wendu.dsbridge.DWebView

/**
 * The bridge web view of the web screens; it reports every scroll change to [scrollListener].
 */
class ObservableWebView(context: Context, attrs: AttributeSet?) : DWebView(context, attrs) {

    var scrollListener: ScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
