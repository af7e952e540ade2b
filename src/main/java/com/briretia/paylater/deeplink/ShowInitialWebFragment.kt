/*
 * Replaces the content view of the top activity with a web fragment that loads the given URL.
 */
package com.briretia.paylater.deeplink

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.blankj.utilcode.util.ActivityUtils
import web.WebFragmentFactory

private fun showInitialWebFragment(initialUrl: String) {
    ActivityUtils.getTopActivity()?.let {
        // Nothing changes when there is no top activity, when it is not a FragmentActivity, or
        // when it has no content frame.
        if (it !is FragmentActivity) return
        it.findViewById<FrameLayout>(android.R.id.content) ?: return
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        it.supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            WebFragmentFactory.newInstance(AbstractWebFragment.Companion.Arguments(url = initialUrl)),
            "transparentWebViewFragment"
        ).commitAllowingStateLoss()
    }
}
