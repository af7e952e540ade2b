/*
 * Hosts a web task page in a fragment built on BaseWebTaskFragment, taking its settings as a
 * serialized Arguments object under the "arguments" key. When the page fails to load, it hides the
 * loading indicator and offers retry, which reloads through the controller, or cancel. After the
 * view is created it is given focus, so the key listener on the binding root receives the back key
 * and can swallow it. Deep links go to the task handler, no JS handlers are supplied, and idle
 * callbacks are ignored.
 */
package com.briretia.paylater.challenge.task

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.JsHandler
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import app.paylater.binding.WebFragmentBinding

class WebTaskFragment : BaseWebTaskFragment() {

    companion object {
        fun newInstance(args: AbstractWebFragment.Companion.Arguments): WebTaskFragment {
            val fragment = WebTaskFragment()
            val bundle = Bundle().apply {
                putSerializable("arguments", args)
            }
            fragment.arguments = bundle
            return fragment
        }

        // Consumes the back key release so the page is not left by a back press
        private fun onBackKeyIntercepted(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only the back key release is swallowed; the press and every other key return false
            // and keep their normal dispatch.
            return if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                println("intercept back press")
                true
            } else {
                false
            }
        }
    }

    override fun handleWebViewError() {
        getController()?.showLoading(false)
        this.activity?.let {
            // Back presses and outside touches cannot close this popup, so the user has to pick
            // retry or cancel, and either click dismisses it.
            CommonPopup.Builder(it)
                .setContent(ResourceUtils.getString(R.string.general_network_error_popup))
                .setPositiveText(ResourceUtils.getString(R.string.retry))
                .setNegativeText(ResourceUtils.getString(R.string.paylater_cancel))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setDismissOnClick(true)
                .setPositiveAction {
                    getController()?.reload()
                }.setNegativeAction {
                    it.finish()
                }
                .show(it)
        }
    }

    override fun getJsHandlers(): MutableMap<String, JsHandler>? = null

    override fun getDeepLinkHandler(): DeepLinkHandler {
        return getTaskDeepLinkHandler()
    }

    override fun onBindingCreated(binding: WebFragmentBinding) {
        super.onBindingCreated(binding)
        binding.root.setOnKeyListener { v, keyCode, event ->
            onBackKeyIntercepted(v, keyCode, event)
        }
    }

    override fun onWebViewIdle() {
        // ignore
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            this.isFocusableInTouchMode = true
            // Without focus, the key listener set on the root in onBindingCreated gets no key
            // events.
            requestFocus()
        }
    }
}
