package com.briretia.commonbiz.deeplink

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.briretia.commonbiz.mvvm.base.BaseActivity

/**
 * Base of the screens that carry a link through: [beforeInflate] sets the window up before the
 * layout is inflated, [shouldShowMaintenanceMsg] says whether a maintenance notice may cover it.
 */
abstract class BaseDeepLinkActivity<VB : ViewDataBinding> : BaseActivity<VB>() {

    open fun beforeInflate(savedInstanceState: Bundle?): Boolean = false

    final override fun configureWindow(savedInstanceState: Bundle?): Boolean = beforeInflate(savedInstanceState)

    open fun shouldShowMaintenanceMsg() = true
}
