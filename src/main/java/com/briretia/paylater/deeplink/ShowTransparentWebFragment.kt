/*
 * Puts a transparent web fragment that loads url into the content view of the given activity. It
 * uses the same tag as showInitialWebFragment, so a later call replaces whichever of the two is
 * showing.
 */
package com.briretia.paylater.deeplink

import android.app.Activity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import kotlin.jvm.internal.Ref
import web.WebFragmentFactory

private fun showTransparentWebFragment(
    topActivity: Activity,
    path: Ref.ObjectRef<String?>,
    url: String
) {
    // The activity must be a FragmentActivity, because any other type makes this cast throw.
    val fragmentActivity = topActivity as FragmentActivity
    val android_R_id_content = fragmentActivity.findViewById<FrameLayout>(android.R.id.content)
    // path is only checked for being non-empty; the fragment loads url, not path.
    if(android_R_id_content != null && !path.element.isNullOrEmpty()){
        val webFragment = WebFragmentFactory.newInstance(
            AbstractWebFragment.Companion.Arguments(
                url = url,
                ui = "TRANSPARENT"
            )
        )
        fragmentActivity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, webFragment, "transparentWebViewFragment")
            .commitAllowingStateLoss()
    }

}
