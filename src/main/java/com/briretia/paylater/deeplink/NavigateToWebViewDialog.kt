/*
 * Opens the common webview dialog activity through the router from the current top activity,
 * passing the URL, the title and the serialized DeepLinkInfo as extras.
 */
package com.briretia.paylater.deeplink

import com.briretia.core.deeplink.DeepLinkInfo
import com.blankj.utilcode.util.ActivityUtils
import router.RouterHelper
import timber.log.Timber

fun DeepLinkHandler.navigateToWebViewDialog(
    initialUrl: String,
    title: String,
    deepLinkInfo: DeepLinkInfo
): Any? {

    val atomePage = "/path/CommonWebViewDialogActivity"
    // With no top activity, nothing is navigated and null is returned.
    val activity = ActivityUtils.getTopActivity() ?: return null

    //路由地址
    Timber.i("navigator $atomePage")
    return RouterHelper.getInstance().build(atomePage)
        .withString("initialUrl", initialUrl)
        .withString("title", title)
        .withSerializable("deepLinkInfo", deepLinkInfo)
        .navigation(activity)
}
