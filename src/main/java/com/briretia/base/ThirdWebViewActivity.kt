/*
 * Hosts the web payment fragment for the payment method named inside the EXTRA_BUNDLE extra. The
 * method is looked up in PaymentSdkRegistry, and the wrapper's baseConfig fragment is placed in
 * R.id.container. When no fragment is found, the screen closes as cancelled; finish() does not
 * return early, but the following run block is skipped because webFragment is null.
 */
package com.briretia.base

import android.app.Activity
import android.os.Bundle
import com.briretia.thirdparty.PaymentSdkRegistry
import com.briretia.thirdparty.R

class ThirdWebViewActivity : BaseActivity() {
    companion object {
        const val EXTRA_PAYMENT_METHOD = "EXTRA_PAYMENT_METHOD"
        const val EXTRA_BUNDLE = "EXTRA_BUNDLE"
    }

    private var webFragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_webview_activity)
        StatusBarHelper.setStatusBar(this, enableDepthMode = false, statusBarHeight = 0)

        val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        // A missing bundle or key falls back through orEmpty() rather than null, so the registry
        // always receives a String.
        val paymentMethod = bundle?.getString(EXTRA_PAYMENT_METHOD).orEmpty()
        webFragment = PaymentSdkRegistry.getPaymentWrapper(paymentMethod)?.baseConfig
        // No fragment available for this payment method: close the screen as cancelled
        if (webFragment == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        webFragment?.run {
            // The tag check stops a second copy being added when the fragment manager has already
            // restored the fragment after recreation.
            if (supportFragmentManager.findFragmentByTag("ThirdWebViewActivity.Fragment") == null) {
                arguments = intent.extras
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, this, "ThirdWebViewActivity.Fragment")
                    .commit()
            }
        }
    }
}
