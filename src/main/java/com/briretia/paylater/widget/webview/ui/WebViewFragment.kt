package com.briretia.paylater.widget.webview.ui

import androidx.core.os.bundleOf
import com.briretia.commonbiz.R
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import app.paylater.binding.FragmentWebviewBinding

/**
 * The web page as a fragment (a tab, or a page laid over the current screen): opens the url of
 * its arguments in its web view.
 */
class WebViewFragment : HiltWebViewFragment<FragmentWebviewBinding>() {

    override fun getLayoutId() = R.layout.fragment_webview

    override fun initViewBinding(binding: FragmentWebviewBinding) {
        val url = webArguments()?.url ?: return
        binding.webView.loadUrl(url)
    }

    companion object {
        fun newInstance(args: AbstractWebFragment.Companion.Arguments): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = bundleOf("arguments" to args)
            return fragment
        }
    }
}
