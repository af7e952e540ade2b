/*
 * Drives the web view screen's built-in UI (toolbar, title, progress bar, loading, offline and
 * error views) from page events and forwards each event to an optional outer handler set by
 * setOutUiStyle. Forwarded calls run inside runCatching, so a throwing outer handler cannot stop
 * the built-in handling. Construction registers a back callback and the close button and calls
 * setToolBar once; setOutUiStyle calls it again for the new handler. Back presses always go
 * through the activity's OnBackPressedDispatcher.
 */
package com.briretia.paylater.widget.webview2.style

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.briretia.commonbiz.R
import com.briretia.core.analytics.Analytics
import com.briretia.core.utils.expandTouchArea
import com.briretia.core.utils.setThrottleClickListener as setOnSingleClickListener
import com.briretia.core.utils.setStatusBarVisible
import com.briretia.core.utils.visible as show
import com.briretia.paylater.utils.StatusBarUtils
import com.briretia.paylater.weboffline.LoadState
import com.briretia.paylater.widget.webview2.IWebView
import com.briretia.paylater.widget.webview2.WebViewArgument
import java.lang.reflect.ParameterizedType
import page.PageStatus
import ui.ShowModel
import ui.UiTheme
import proto.ActionOuterClass
import kotlin.math.max
import kotlin.math.min

abstract class BuildInUIStyleHandler(
    protected val binding: IWebView
) : IUIStyleHandler<ShowModel?> {

    private var outUiStyle: IUIStyleHandler<*>? = null
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // activity.onBackPressed goes back through the dispatcher and would call this callback
            // again; while disabled the press falls through to the next callback or default back
            // handling, then the callback is re-enabled.
            isEnabled = false
            doOnBackPressed()
            isEnabled = true
        }
    }
    protected var argument: WebViewArgument? = null
    internal val webView = binding.views.webView
    private val activity = binding.activity

    /**
     * Must stay below the property initializers it uses; it also calls the overridable setToolBar
     * before any subclass field is initialized.
     */
    init {
        initUIStyle()
    }

    final override fun onShowModel(vm: ShowModel?) {
        // A null wrapper or null model is ignored.
        if (vm == null) {
            return
        }
        if (vm.model == null) {
            return
        }
        runCatching {
            outUiStyle?.let { styleHandler ->
                val obj = vm.model
                // Only forward the model when the outer handler's declared type argument accepts it
                val typeArgument = styleHandler.javaClass.genericInterfaces
                    .firstOrNull { it is ParameterizedType && it.rawType == IUIStyleHandler::class.java }
                    .let { it as? ParameterizedType }
                    ?.actualTypeArguments
                    ?.getOrNull(0)
                // genericInterfaces lists only interfaces the handler's own class declares, so a
                // handler inheriting IUIStyleHandler from a superclass, or declaring a type
                // variable, yields null and receives nothing. A parameterized argument is reduced
                // to its raw class: a handler of IUIStyleHandler<List<String>> accepts an
                // ArrayList model without an element check.
                val objClass = obj.javaClass
                val vmClass = when {
                    typeArgument is ParameterizedType && typeArgument.rawType is Class<*> -> {
                        typeArgument.rawType as Class<*>
                    }
                    typeArgument is Class<*> -> {
                        typeArgument
                    }
                    else -> null
                }
                if (vmClass != null && vmClass.isAssignableFrom(objClass)) {
                    dispatchShowModel(styleHandler, obj)
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun initUIStyle() {
        // With the activity as lifecycle owner, the callback is removed when the activity is
        // destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, onBackPressedCallback)

        binding.views.closeButton.expandTouchArea(48, 48, 48, 48)
        // Sends a back press through the dispatcher first, so back callbacks still run, then
        // finishes the activity whatever they did.
        binding.views.closeButton.setOnClickListener {
            Analytics.track(ActionOuterClass.Action.CloseInnerBrowserClick)
            doOnBackPressed()
            activity.finish()
        }

        resetUIStyle()
    }

    internal fun isBackHookEnabled(): Boolean {
        return binding.isBackHookEnabled()
    }

    private fun resetUIStyle() {
        val toolbar = binding.views.toolbar
        val title = binding.views.ctitle
        val closeButton = binding.views.closeButton
        setToolBar(toolbar, title, closeButton)
    }

    fun doOnBackPressed(function: (() -> Unit)? = null) {
        function?.let { it() }
        activity.onBackPressed()
    }

    fun injectArgument(argument: WebViewArgument) {
        this.argument = argument
    }

    fun onOfflineStateChanged(state: LoadState): Boolean {
        // Update shows the offline loading view and Done reveals the web view; other states change
        // nothing, and the result is always true.
        when (state) {
            LoadState.Update -> {
                binding.views.offlineLoadingView.visibility = View.VISIBLE
                binding.views.errorView.visibility = View.GONE
            }
            LoadState.Done -> {
                binding.views.webView.visibility = View.VISIBLE
                binding.views.offlineLoadingView.visibility = View.GONE
                binding.views.errorView.visibility = View.GONE
            }
            else -> {}
        }
        return true
    }

    override fun onPageStatusChanged(status: PageStatus) {
        // Statuses other than Loading and Done leave the loading view unchanged.
        when (status) {
            is PageStatus.Loading -> {
                binding.views.loadingView.visibility = View.VISIBLE
            }
            is PageStatus.Done -> {
                binding.views.loadingView.visibility = View.GONE
            }
        }
        runCatching {
            outUiStyle?.onPageStatusChanged(status)
        }
    }

    internal fun onThemeChanged(uiTheme: UiTheme) {
        // The toolbar is hidden only when the theme is both immersive and toolbar-less.
        if (uiTheme.isImmersive && uiTheme.isHideToolbar) {
            binding.views.toolbar.visibility = View.GONE
            binding.views.divider.visibility = View.GONE
            activity.setStatusBarVisible()
            StatusBarUtils.resetStatusBarDarkMode(binding.views.root, false)
        }
        if (uiTheme.isStatusBarStyled) {
            activity.run {
                // Lay out behind a transparent status bar; dark icons unless a light status bar is requested
                val flags = (if (!uiTheme.isLightStatus) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0) or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // This assignment replaces all earlier systemUiVisibility flags rather than adding
                // to them.
                window.decorView?.systemUiVisibility = flags
                window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            }
        }
    }

    final override fun onTitleChanged(title: String?) {
        // The view shows an empty string for null, but the outer handler still receives null.
        binding.views.ctitle.text = title.orEmpty()
        runCatching {
            outUiStyle?.onTitleChanged(title)
        }
    }

    fun onWebProgressCalled(progress: Int) {
        binding.views.progressBar.also {
            // Clamped to 0..100: 130 becomes 100 and hides the bar, -5 becomes 0 and shows it.
            val progressValue = max(0, min(100, progress))
            it.progress = progressValue
            it.visibility = if (progressValue == 100) View.GONE else View.VISIBLE
        }
    }

    override fun onWebViewError(
        errorCode: Int,
        description: CharSequence?
    ) {
        binding.views.errorView.visibility = View.VISIBLE
        // INVISIBLE, unlike GONE, keeps the web view's place in the layout.
        binding.views.webView.visibility = View.INVISIBLE
        // Set again on every error; retry restores the web view at once, before the reload's
        // outcome is known.
        binding.views.errorView.findViewById<View?>(R.id.bt_retry)?.setOnSingleClickListener {
            binding.reload()
            binding.views.webView.visibility = View.VISIBLE
            binding.views.errorView.visibility = View.GONE
        }
        runCatching {
            outUiStyle?.onWebViewError(errorCode, description)
        }
    }

    open fun provideErrorView(): View = View.inflate(activity, R.layout.layout_load_error, null)

    open fun provideLoadingView(): View {
        return View.inflate(activity, R.layout.layout_load_loading, null).also {
            it.findViewById<LottieAnimationView>(R.id.progress).run { setAnimation(R.raw.anim_logo_loading) }
            val textView = it.findViewById<View>(R.id.textView2)
            textView.show()
        }
    }

    fun setOutUiStyle(outUiStyle: IUIStyleHandler<*>) {
        // Replaces any earlier handler and reruns setToolBar, since construction passed the
        // toolbar views before this handler existed.
        this.outUiStyle = outUiStyle
        resetUIStyle()
    }

    override fun setToolBar(toolbar: Toolbar, title: TextView, rtCloseBtn: ImageView) {
        // Only forwards; subclasses call super here to keep the outer handler informed.
        runCatching {
            outUiStyle?.setToolBar(toolbar, title, rtCloseBtn)
        }
    }

    override fun updateOperationBtn(canGoBack: Boolean?) {
        runCatching {
            outUiStyle?.updateOperationBtn(canGoBack)
        }
    }
}
