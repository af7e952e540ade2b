/*
 * An interface cannot hold fields, so each host's views live in the shared views map, keyed by the
 * host. initLoadingHelper has to run first; until then views[this] is null and the three show
 * calls do nothing.
 */
package com.briretia.paylater.moudle.main.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briretia.commonbiz.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * A screen whose content can be covered by a loading view or by an error view with a retry
 * button; retry calls [onReload]. [initLoadingHelper] lays both views over the given content.
 */
interface LoadingHost {
    fun onReload()

    fun initLoadingHelper(content: View) {
        // The content must already sit in a ViewGroup, or this cast throws; both overlays are
        // added after it, so they are drawn after the content.
        val parent = content.parent as ViewGroup
        val inflater = LayoutInflater.from(content.context)
        val loading = inflater.inflate(R.layout.layout_load_loading, parent, false)
        val error = inflater.inflate(R.layout.layout_load_error, parent, false)
        error.findViewById<View>(R.id.bt_retry).setOnClickListener { onReload() }
        parent.addView(loading)
        parent.addView(error)
        views[this] = LoadingViews(content, loading, error)
        showContentView()
    }

    fun showLoadingView() {
        views[this]?.show(loading = true, error = false)
    }

    fun showErrorView() {
        views[this]?.show(loading = false, error = true)
    }

    fun showContentView() {
        views[this]?.show(loading = false, error = false)
    }

    class LoadingViews(content: View, loading: View, error: View) {
        private val content = WeakReference(content)
        private val loading = WeakReference(loading)
        private val error = WeakReference(error)

        fun show(loading: Boolean, error: Boolean) {
            this.loading.get()?.visibility = if (loading) View.VISIBLE else View.GONE
            this.error.get()?.visibility = if (error) View.VISIBLE else View.GONE
            // The content goes INVISIBLE rather than GONE, so it keeps its place in the layout
            // while covered.
            content.get()?.visibility = if (loading || error) View.INVISIBLE else View.VISIBLE
        }
    }

    companion object {
        /**
         * The host is a weak key, and the views, whose retry listener captures the host, are held
         * only through WeakReferences, so this map holds neither strongly.
         */
        internal val views = WeakHashMap<LoadingHost, LoadingViews>()
    }
}
