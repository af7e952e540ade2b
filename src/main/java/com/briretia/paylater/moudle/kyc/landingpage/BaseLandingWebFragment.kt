/*
 * Sets a landing web page up in a fixed order once the view is bound: toolbar theme and title,
 * background, a page-finished hook, the subclass's JS objects and a back callback. The URL loads
 * last, so every hook and JS object is in place before the page runs. Subclasses supply the JS
 * map, the deep-link handler and native-action handling. The open methods are the points they may
 * override.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AppsFlyerService
import com.briretia.commonbiz.user.OCREntity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.data_collect.DeviceInfoService
import com.briretia.core.analytics.AnalyticsPage
import com.briretia.core.service.IMobileService
import com.briretia.core.utils.gone
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.JsApiObject
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import app.paylater.binding.KycLandingPageFragmentBinding
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.UnsafeCasts
import javax.inject.Inject
import payment.PaymentIntent
import proto.Page
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Base of the KYC landing web pages: shows the page of its arguments under a toolbar (hidden in
 * the HIDE_NAVIGATION theme), registers the page's JS objects, hands the page's native actions to
 * the subclass, and goes back in the page's history while it has one.
 */
abstract class BaseLandingWebFragment : AbstractWebFragment<KycLandingPageFragmentBinding>() {
    @Inject lateinit var injectedDeepLinkHandler: DeepLinkHandler
    @Inject lateinit var globalConfigUtil: GlobalConfigUtil
    @Inject lateinit var commonService: AppsFlyerService
    @Inject lateinit var deviceInfoService: DeviceInfoService
    @Inject lateinit var mobileService: IMobileService
    @Inject lateinit var userRepo: UserRepo
    @Inject lateinit var paymentIntentHelper: PaymentIntent
    @Inject lateinit var enumTypesHelper: EnumTypesHelper

    val viewModel: WebViewModel by viewModels()

    /** Read once, so that a theme set on it stays for the page. */
    val webArguments: Companion.Arguments? by lazy { webArguments() }

    val dataBinding: KycLandingPageFragmentBinding get() = binding

    val webView: DWebView get() = binding.contentBinding.webView

    override fun getLayoutId() = R.layout.kyc_landing_page_fragment

    override fun onAttach(context: Context) {
        // As BaseFragment does: the host activity's component fills the @Inject fields.
        val activity = requireActivity()
        // Fields are injected only when the application is a generated component manager and the
        // activity component implements KycLandingPageFragmentInjector. Otherwise the lateinit
        // fields stay unset, and reading them throws.
        if (activity.application is GeneratedComponentManager<*>) {
            (ActivityComponentManager(activity).generatedComponent() as? KycLandingPageFragmentInjector)
                ?.injectKycLandingPageOfflineFragment(UnsafeCasts.unsafeCast(this))
        }
        super.onAttach(context)
    }

    open fun getAnalyticsLocation(): AnalyticsPage = AnalyticsPage(Page.PageName.KYCLanding)

    abstract fun createJsApiMap(): Map<String, JsApiObject>

    abstract fun getDeepLinkHandler(): DeepLinkHandler

    abstract fun handleNativeAction(action: String?, data: OCREntity?, handler: CompletionHandler<Any>)

    open fun onWebPageFinished(view: WebView?, url: String?) {}

    open fun setHideNavigationTheme() {
        // The first read of webArguments happens here. Missing arguments or any other ui value
        // leave the toolbar shown.
        if (webArguments?.ui == "HIDE_NAVIGATION") dataBinding.toolbar.gone()
    }

    open fun setupToolbar() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.title.observe(viewLifecycleOwner) { dataBinding.toolbar.title = it }
    }

    open fun setupContentBackground() {}

    open fun isBackInterceptEnabled(): Boolean = true

    /** Called on back when the page has no history to go back in. */
    open fun notifyCannotHandleGoBack() {}

    override fun initViewBinding(binding: KycLandingPageFragmentBinding) {
        setHideNavigationTheme()
        setupToolbar()
        setupContentBackground()
        // This replaces any client the web view had, and onPageFinished forwards to the hook
        // without calling super.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) = onWebPageFinished(view, url)
        }
        // Each map key becomes the namespace the page calls its object by.
        createJsApiMap().forEach { (namespace, api) -> webView.addJavascriptObject(api, namespace) }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(isBackInterceptEnabled()) {
                override fun handleOnBackPressed() {
                    // If the page went from A to B, back returns to A. Back on A calls
                    // notifyCannotHandleGoBack, whose default does nothing, so the screen stays
                    // open.
                    if (webView.canGoBack()) webView.goBack() else notifyCannotHandleGoBack()
                }
            })
        // With no URL in the arguments, nothing is loaded.
        webArguments?.url?.let { webView.loadUrl(it) }
    }
}
