/*
 * Hosts a web view fragment chosen by the styleName extra. beforeInflate asks the factory for the
 * fragment, and initViewBinding places it in the container with the activity extras as its
 * arguments. onNewIntent passes an external-style auth code to that fragment as a fragment result.
 * When the factory returns null, the activity shows a toast and returns true to the base class.
 */
package com.briretia.paylater.moudle.stylewebview

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.core.utils.ToastUtils
import app.paylater.binding.ActivityStyleWebviewContainerBinding as StyleWebViewBinding
import factory.StyleWebViewFragmentFactory

@Route(path = "/path/StyleWebViewActivity")
class StyleWebViewActivity : BaseStyleWebViewActivity<StyleWebViewBinding>() {

    private var fragment: Fragment? = null

    override fun getLayoutId(): Int = R.layout.activity_style_webview_container

    /**
     * Must run before initViewBinding, since attachFragment uses the fragment stored here; the
     * name passed to the factory may itself be null.
     */
    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        val styleName = intent.getStringExtra("styleName")
        fragment = StyleWebViewFragmentFactory().create(styleName)
        if (fragment == null) {
            ToastUtils.showToast(getString(R.string.force_new_version_alert))
            return true
        }
        return false
    }

    override fun initData() {
    }

    override fun initViewBinding(binding: StyleWebViewBinding) {
        attachFragment(binding)
    }

    private fun attachFragment(binding: StyleWebViewBinding) {
        fragment?.run {
            // After recreation the FragmentManager restores the tagged fragment on its own, so
            // this check stops a second copy being added, and the newly built fragment goes
            // unused.
            if (null == supportFragmentManager.findFragmentByTag(fragmentTag)) {
                arguments = intent.extras
                supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, this, fragmentTag)
                    .commit()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getStringExtra("styleName") == StyleType.ExternalStyle.styleName) {
            val longBridgeAuthResult = intent.getStringExtra("longBridgeAuthCode")
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            // Listeners registered for REQUEST_KEY_ON_NEW_INTENT on the fragment's parent manager
            // receive the code; if no fragment is attached, nothing is sent and the extras remain.
            if (fragment != null && fragment.isAdded) {
                val result = bundleOf("longBridgeAuthCode" to longBridgeAuthResult)
                fragment.setFragmentResult(REQUEST_KEY_ON_NEW_INTENT, result)
                intent.removeExtra("longBridgeAuthCode")
                intent.removeExtra("styleName")
            }
        }
    }

    companion object {
        const val REQUEST_KEY_ON_NEW_INTENT = "request_key_on_new_intent"
        private const val fragmentTag = "StyleWebViewActivity.Fragment"
    }
}
