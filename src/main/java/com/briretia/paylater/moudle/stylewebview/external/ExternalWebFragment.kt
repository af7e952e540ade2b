package com.briretia.paylater.moudle.stylewebview.external

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.paylater.binding.FragmentExternalWebviewBinding
import com.briretia.commonbiz.R
import com.briretia.paylater.moudle.stylewebview.StyleWebView

/**
 * The external style of the styled web screen: the page of its "initialUrl" argument in a
 * [StyleWebView], whose script calls [ExternalJSBridge]; while the page turns navigation back off,
 * the back key does nothing.
 */
class ExternalWebFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentExternalWebviewBinding>(
            inflater, R.layout.fragment_external_webview, container, false
        )
        val webView = StyleWebView(requireContext(), null)
        (binding.root as ViewGroup).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val blockBack = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, enabled = false) {}
        webView.addJavascriptObject(ExternalJSBridge(activity) { _, _, disableNavBack ->
            activity?.runOnUiThread { blockBack.isEnabled = disableNavBack == true }
        }, null)
        arguments?.getString("initialUrl")?.let { webView.loadUrl(it) }
        return binding.root
    }
}
