/*
 * Hides the in-app browser's toolbar while the user scrolls down and brings it back on scrolling
 * up, by animating between two ConstraintSet layouts. Each PageStatus.Done clones both sets from
 * the live layout and attaches the scroll listener, so nothing collapses before a page finishes.
 * The back arrow shows only after updateOperationBtn reports the page can go back, and tapping it
 * then sends a back press.
 */
package com.briretia.paylater.widget.webview2.style

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.briretia.commonbiz.R
import com.briretia.core.utils.ActivityUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.dp
import com.briretia.core.utils.gone as hide
import com.briretia.paylater.widget.webview.ui.view.ObservableWebView
import com.briretia.paylater.widget.webview2.IWebView
import scroll.ScrollListener
import page.PageStatus

class BrowserStyle(
    iWebView: IWebView
) : DefaultStyle(iWebView) {

    private var canGoBack: Boolean = false
    private val constraintSetStart = ConstraintSet()
    private val constraintSetEnd = ConstraintSet()

    // Collapses the toolbar after scrolling down past the threshold and restores it after scrolling back up
    private val webViewScrollListener = object : ScrollListener {
        private var scrollDistance = 0
        private var lastScrollDelta = 0
        private val scrollThreshold = 48.dp
        private var isToolbarVisible = true

        override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            val deltaY = scrollY - oldScrollY
            scrollDistance += deltaY

            // A change of direction restarts the count only while the toolbar is visible:
            // scrolling down 30 then up 10 takes the sum to 30, then 20, then resets it to 0.
            // While hidden there is no reset, so further downward travel must be scrolled back
            // before upward travel can pass the threshold.
            if (lastScrollDelta * deltaY < 0) {
                if (isToolbarVisible) {
                    scrollDistance = 0
                }
            }

            // Each switch zeroes the sum, so the reverse switch needs a full threshold of travel
            // of its own.
            if (isToolbarVisible) {
                if (scrollDistance > scrollThreshold) {
                    scrollDistance = 0
                    isToolbarVisible = false
                    constraintSetEnd()
                }
            }

            if (isToolbarVisible.not()) {
                if (scrollDistance < -scrollThreshold) {
                    scrollDistance = 0
                    isToolbarVisible = true
                    constraintSetStart()
                }
            }

            lastScrollDelta = deltaY
        }
    }

    private fun constraintSetEnd() {
        // Skipped once the activity is destroyed; beginDelayedTransition must run before applyTo
        // so the change animates instead of jumping.
        if (!ActivityUtils.isActivityDestroyed(binding.activity)) {
            TransitionManager.beginDelayedTransition(binding.views.constraintLayout)
            constraintSetEnd.applyTo(binding.views.constraintLayout)
        }
    }

    private fun constraintSetStart() {
        if (!ActivityUtils.isActivityDestroyed(binding.activity)) {
            TransitionManager.beginDelayedTransition(binding.views.constraintLayout)
            constraintSetStart.applyTo(binding.views.constraintLayout)
        }
    }

    private fun setTransitionLayout() {
        // Both sets start as copies of the current layout, so only these top constraints differ:
        // start stacks divider, content and progress under the toolbar, end pins them to the
        // parent top. The listener attaches only when the web view is an ObservableWebView.
        constraintSetStart.clone(binding.views.constraintLayout)
        constraintSetEnd.clone(binding.views.constraintLayout)

        constraintSetStart.connect(R.id.divider, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM)
        constraintSetStart.connect(R.id.content, ConstraintSet.TOP, R.id.divider, ConstraintSet.BOTTOM)
        constraintSetStart.connect(R.id.progress_container, ConstraintSet.TOP, R.id.toolbar, ConstraintSet.BOTTOM)

        constraintSetEnd.connect(R.id.divider, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSetEnd.connect(R.id.content, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSetEnd.connect(R.id.progress_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        (binding.webView as? ObservableWebView)?.scrollListener = webViewScrollListener
    }

    override fun onPageStatusChanged(status: PageStatus) {
        super.onPageStatusChanged(status)
        if (status is PageStatus.Done) {
            setTransitionLayout()
        }
    }

    override fun onWebViewError(errorCode: Int, description: CharSequence?) {
        // Restores the toolbar-visible layout before the base class shows the error view.
        constraintSetStart()
        super.onWebViewError(errorCode, description)
    }

    override fun setToolBar(toolbar: Toolbar, title: TextView, rtCloseBtn: ImageView) {
        // Calls no super, so neither DefaultStyle's back icon nor the outer handler's setToolBar
        // runs. It is first called from the base constructor, before this class's fields are set,
        // so it reads them only inside the listener.
        rtCloseBtn.hide()
        toolbar.setNavigationOnClickListener {
            if (canGoBack) {
                binding.activity.onBackPressed()
            }
        }
    }

    override fun updateOperationBtn(canGoBack: Boolean?) {
        // The icon changes only when the value differs, and null is stored as false: stored false,
        // then true sets the arrow, then null clears it, then false does nothing. Not forwarded to
        // the outer handler.
        if (this.canGoBack != canGoBack) {
            binding.views.toolbar.navigationIcon = if (canGoBack == true) {
                ResourceUtils.getDrawable(R.drawable.ic_back_black)
            } else {
                null
            }
        }
        this.canGoBack = canGoBack == true
    }
}
