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
import vb.c_2
import vb.e_2
import vb.f_2
import wb.b_2

/**
 * Load-more footer with a fixed padding; apart from n, every callback does nothing.
 */
class LoadMoreFooter(context: Context) : RelativeLayout(context), c_2 {
    private val footerView: View

    init {
        gravity = Gravity.CENTER
        // With attachToRoot true, inflate returns this layout, so footerView is the footer itself.
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, true)
        // The same 5 dp padding on every side.
        val space = 5.dp
        setPadding(space, space, space, space)
    }

    override fun o(): Boolean {
        return false
    }

    override fun d(b: Boolean): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun a(refreshLayout: f_2, i: Int, i2: Int) {
    }

    override fun m(f: Float, i: Int, i2: Int) {
    }

    override fun i(kernel: e_2, i: Int, i2: Int) {
    }

    override fun g(
        refreshLayout: f_2,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun n(refreshLayout: f_2, b: Boolean): Int {
        // Hides the whole footer, since footerView is this layout; nothing in this class shows it
        // again.
        hide(footerView)
        return 100
    }

    override fun p(refreshLayout: f_2, i: Int, i2: Int) {
    }

    override fun s(b: Boolean, f: Float, i: Int, i2: Int, i3: Int) {

    }

    override fun getSpinnerStyle(): b_2 {
        return b_2.f
    }

    override fun getView(): View {
        return this
    }
}
