/*
 * Opens the web view dialog route from the top activity and passes it the URL, title and deep link
 * info as extras.
 */
package com.briretia.paylater.deeplink

import com.briretia.core.deeplink.DeepLinkInfo
import com.blankj.utilcode.util.ActivityUtils
import router.RouterHelper
import timber.log.Timber

private fun openCommonWebViewDialog(
    url: String,
    title: String,
    deepLinkInfo: DeepLinkInfo
): Any? {
    // Returns null without navigating when no activity is on top; otherwise returns whatever
    // navigation returns.
    return ActivityUtils.getTopActivity()?.let {
        val path = "/path/CommonWebViewDialogActivity"
        Timber.i("navigator $path")
        RouterHelper.getInstance().build(path)
            .withString("initialUrl", url)
            .withString("title", title)
            .withSerializable("deepLinkInfo", deepLinkInfo)
            .navigation(it)
    }
}
