package com.briretia.paylater.moudle.kyc.ocr.fragment

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.OfflineKycObject
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.gone
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import app.paylater.binding.OcrWebFragmentBinding
import com.google.gson.Gson
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.UnsafeCasts
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Base of the offline KYC web pages of the ID-card photo screen (the review of the photos): shows
 * the page of its arguments and answers the page's calls: the module's data it asks for
 * ([buildOfflineKycObject]), the submit's result or error, the chrome it wants shown and a retake.
 * Back goes back in the page's history while it has one.
 */
abstract class BaseOcrWebFragment : AbstractWebFragment<OcrWebFragmentBinding>() {
    @Inject lateinit var injectedDeepLinkHandler: DeepLinkHandler

    private val viewModel: WebViewModel by viewModels()

    val dataBinding: OcrWebFragmentBinding get() = binding

    val webView: DWebView get() = binding.contentBinding.webView

    override fun getLayoutId() = R.layout.ocr_web_fragment

    override fun onAttach(context: Context) {
        // As BaseFragment does: the host activity's component fills the @Inject fields.
        val activity = requireActivity()
        if (activity.application is GeneratedComponentManager<*>) {
            (ActivityComponentManager(activity).generatedComponent() as? OcrFragmentInjector)
                ?.injectOcrWebOfflineFragment(UnsafeCasts.unsafeCast(this))
        }
        super.onAttach(context)
    }

    fun webViewModel(): WebViewModel = viewModel

    fun obtainDeepLinkHandler(): DeepLinkHandler = injectedDeepLinkHandler

    abstract fun getDeepLinkHandler(): DeepLinkHandler

    abstract fun onSubmitResult(result: OfflineKycSubmitResult?)

    abstract fun onSubmitError(e: OfflineKycSubmitError?)

    abstract fun buildOfflineKycObject(): OfflineKycObject

    /** The page asks for the photos to be taken again. */
    abstract fun onRetakeRequested()

    /** The page asks for the top progress and the navigation bar to be shown (1) or hidden. */
    abstract fun setPageChrome(showTopProgress: Int, showNavigationBar: Int)

    /** Whether this page takes back presses (its history) itself. */
    abstract fun handlesGoBack(): Boolean

    /** Called on back when the page has no history to go back in. */
    abstract fun notifyCannotHandleGoBack()

    /** The button of the page's empty state (the page couldn't load). */
    abstract fun onEmptyStateAction()

    /** The page's data-transparency values, sent with its events. */
    abstract fun getPageTransparencyMap(): Map<String, Any>?

    open fun onPageFinished(view: WebView?, url: String?) {}

    open fun applyHideNavigationTheme() {
        if (webArguments()?.ui == "HIDE_NAVIGATION") dataBinding.topDivider.gone()
    }

    open fun bindView(binding: OcrWebFragmentBinding) {
        applyHideNavigationTheme()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) = this@BaseOcrWebFragment.onPageFinished(view, url)
        }
        webView.addJavascriptObject(OcrJsApi(), "")
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(handlesGoBack()) {
                override fun handleOnBackPressed() {
                    if (webView.canGoBack()) webView.goBack() else notifyCannotHandleGoBack()
                }
            })
        webArguments()?.url?.let { webView.loadUrl(it) }
    }

    override fun initViewBinding(binding: OcrWebFragmentBinding) {
        bindView(binding)
    }

    /** The page's calls; they come off the main thread and are answered on it. */
    inner class OcrJsApi {
        @JavascriptInterface
        fun fetchKYCModuleInfo(value: Any?, handler: CompletionHandler<Any?>) {
            MainScope().launch { handler.complete(JSONObject(JsonUtils.toJson(buildOfflineKycObject()))) }
        }

        @JavascriptInterface
        fun submitKYCModuleSuccess(value: Any?, handler: CompletionHandler<Any?>) {
            MainScope().launch {
                handler.complete(true)
                onSubmitResult(Gson().fromJson(value.toString(), OfflineKycSubmitResult::class.java))
            }
        }

        @JavascriptInterface
        fun submitKYCModuleError(value: Any?, handler: CompletionHandler<Any?>) {
            MainScope().launch {
                handler.complete(true)
                onSubmitError(Gson().fromJson(value.toString(), OfflineKycSubmitError::class.java))
            }
        }

        @JavascriptInterface
        fun updateKYCUI(value: Any?, handler: CompletionHandler<Any?>) {
            val ui = value as? JSONObject
            MainScope().launch {
                setPageChrome(ui?.optString("showTopProgress", "1")?.toIntOrNull() ?: 1, ui?.optString("showNavigationBar", "1")?.toIntOrNull() ?: 1)
                handler.complete(true)
            }
        }

        @JavascriptInterface
        fun retakePhoto(value: Any?, handler: CompletionHandler<Any?>) {
            MainScope().launch {
                onRetakeRequested()
                handler.complete(true)
            }
        }
    }
}
