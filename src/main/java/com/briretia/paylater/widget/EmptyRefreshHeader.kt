package com.briretia.paylater.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import vb.d_2
import vb.e_2
import vb.f_2
import wb.b_2

/**
 * Header that draws nothing: it has no children, and every callback does nothing or returns a
 * constant.
 */
class EmptyRefreshHeader(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    d_2 {

    override fun o(): Boolean {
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
        return 0
    }

    override fun p(refreshLayout: f_2, i: Int, i2: Int) {
    }

    override fun s(b: Boolean, f: Float, i: Int, i2: Int, i3: Int) {

    }

    override fun getSpinnerStyle(): b_2 {
        return b_2.g
    }

    override fun getView(): View {
        return this
    }
}
