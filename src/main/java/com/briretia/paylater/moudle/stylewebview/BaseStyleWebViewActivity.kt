package com.briretia.paylater.moudle.stylewebview

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.briretia.commonbiz.mvvm.base.BaseActivity

/** Base of the styled web screen: [beforeInflate] runs before the layout is inflated; true stops the screen there. */
abstract class BaseStyleWebViewActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)
}
