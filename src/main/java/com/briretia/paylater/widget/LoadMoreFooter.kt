/*
 * Supplies a SmartRefreshLayout load-more footer that inflates load_more_footer into itself and
 * centres it with equal padding on every side. Apart from the visibility toggling, its methods
 * return fixed values. These values decline horizontal drag, the no-more-data state and automatic
 * opening, and they choose a fixed-behind spinner style. The same instance is reused across loads,
 * because only the visibility changes between them.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.briretia.commonbiz.R
import com.briretia.core.utils.dp
import com.briretia.core.utils.gone as hide
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * Load-more footer with a fixed padding; onFinish hides it and onStateChanged shows it again when a
 * load starts. Every other callback does nothing.
 */
class LoadMoreFooter(context: Context) : RelativeLayout(context), RefreshFooter {
    private val footerView: View

    init {
        gravity = Gravity.CENTER
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, true)
        val space = 5.dp
        setPadding(space, space, space, space)
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Returning false tells the layout that this footer does not handle the no-more-data state.
     */
    override fun setNoMoreData(b: Boolean): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, i: Int, i2: Int) {
    }

    override fun onHorizontalDrag(f: Float, i: Int, i2: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, i: Int, i2: Int) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Showing on PullUpToLoad as well as Loading makes the footer reappear as soon as the user
        // starts pulling up, before the load begins.
        if (newState == RefreshState.PullUpToLoad || newState == RefreshState.Loading) {
            footerView.visibility = View.VISIBLE
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, b: Boolean): Int {
        // Hides the whole footer, since footerView is this layout; onStateChanged shows it again
        // when the next load starts.
        hide(footerView)
        // The footer waits 100 ms after a finished load before the layout closes it.
        return 100
    }

    override fun onReleased(refreshLayout: RefreshLayout, i: Int, i2: Int) {
    }

    override fun onMoving(b: Boolean, f: Float, i: Int, i2: Int, i3: Int) {

    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // FixedBehind keeps the footer still behind the content, which slides to reveal it.
        return SpinnerStyle.FixedBehind
    }

    override fun getView(): View {
        return this
    }
}
