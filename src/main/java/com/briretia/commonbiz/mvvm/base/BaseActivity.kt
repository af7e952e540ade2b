package com.briretia.commonbiz.mvvm.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import android.view.WindowManager
import com.briretia.commonbiz.router.MessageType
import com.briretia.core.analytics.AnalyticsPage
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID

/**
 * Base of the data-bound screens: the window is set up first, then the layout of [getLayoutId]
 * is inflated into [dataBinding], handed to [initViewBinding], and [initData] runs.
 */
abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity() {

    lateinit var dataBinding: VB

    /** Names this visit of the screen in the events it sends. */
    @JvmField
    val pageSessionId: String = UUID.randomUUID().toString()

    /** The flows this screen started (by reference id) whose results it waits for. */
    val referenceIds: MutableMap<String, MessageType> = LinkedHashMap()

    /** The page this screen is in analytics, or null when it is none. */
    open fun eventPage(): AnalyticsPage? = null

    /** Whether this screen reads the messages routed to it itself. */
    open fun shouldHandleMessage(): Boolean = true

    /** The toolbar's back button: closes the screen. */
    open fun onToolbarBack() {
        finish()
    }

    /** A secure screen can't be captured in screenshots or recordings. */
    fun setThisPageSecure(secure: Boolean) {
        if (secure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /** An immersive screen draws under a transparent status bar. */
    fun setImmersiveStatusBar(immersive: Boolean) {
        if (!immersive) return
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    abstract fun getLayoutId(): Int

    /** The page this screen's events are tracked on; null for a screen that names none. */
    open val analyticsPage: AnalyticsPage? = null

    /** Whether this screen's clicks are tracked: it names a page to track them on. */
    val trackingEnabled: Boolean
        get() = analyticsPage != null

    /** Sets up the window before the layout is inflated; true when the screen goes no further. */
    open fun configureWindow(savedInstanceState: Bundle?): Boolean = false

    open fun initViewBinding(binding: VB) {}

    /** The result of a security check this screen started: whether it [passed], with its request. */
    open fun onChallengeResult(passed: Boolean, request: Bundle?) {}

    /** The page this screen reports itself as; [analyticsPage] unless the screen names another. */
    open fun getPageInfo(): AnalyticsPage? = analyticsPage

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // As Hilt's generated bases do: the activity component fills this screen's @Inject fields.
        if (application is GeneratedComponentManager<*>) {
            (ActivityComponentManager(this).generatedComponent() as? MvvmBaseInjector)?.injectBaseActivity(this)
        }
        super.onCreate(savedInstanceState)
        if (configureWindow(savedInstanceState)) return
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        dataBinding.lifecycleOwner = this
        initViewBinding(dataBinding)
        initData()
    }
}
