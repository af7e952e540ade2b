/*
 * Picks an exit path from a back point looked up by key and an optional deeplink: finish alone,
 * return to the point, return and then start the deeplink, or handle the deeplink and then finish.
 */
package com.briretia.paylater.utils

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.utils.flows.BackPointMKManager
import com.briretia.commonbiz.utils.flows.StartIntent
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.deeplink.DeepLinkHandler
import kotlinx.coroutines.launch

suspend fun handleBackAndNavigate(
    activity: FragmentActivity,
    backPointKey: String,
    deeplink: String?,
    deepLinkHandler: DeepLinkHandler
) {
    // Compares each point's toString with the key; gives the first match, or null when none
    // matches.
    val point = BackPointMKManager.backPoints().firstOrNull { it.toString() == backPointKey }
    when {
        point == null && deeplink.isNullOrEmpty() -> {
            activity.finish()
        }

        point != null && deeplink.isNullOrEmpty() -> {
            BackPointMKManager.backTo(activity, point)
        }

        point != null && !deeplink.isNullOrEmpty() -> {
            val startIntent = StartIntent(deeplink, RouterType.DeepLink)
            BackPointMKManager.backToAndStart(activity, point, startIntent)
        }

        point == null && !deeplink.isNullOrEmpty() -> {
            // Login is required unless the deeplink carries ignoreLogin=true.
            val ignoreLogin = runCatching { Uri.parse(deeplink).getQueryParameter("ignoreLogin") }.getOrNull()
            // A missing parameter or an unparsable URL gives null, so login is then required.
            val needLogin = ignoreLogin != "true"
            // join waits for the handler's job, so finish runs only after the deeplink is handled.
            activity.lifecycleScope
                .launch {
                    deepLinkHandler.handleStringUrl(deeplink, isNeedLogin = needLogin)
                }.join()
            activity.finish()
        }
    }
}
