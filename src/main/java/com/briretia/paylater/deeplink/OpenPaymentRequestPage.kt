/*
 * Routes to the payment request middle page with the deep link info and the QR source flag, and
 * returns the navigation result.
 */
package com.briretia.paylater.deeplink

import com.briretia.core.deeplink.DeepLinkInfo
import router.RouterHelper
import timber.log.Timber

private fun openPaymentRequestPage(deepLinkInfo: DeepLinkInfo, isQRSource: Boolean): Any? {
    val path = "/path/PaymentRequestMiddlePageActivity"
    Timber.i("navigator $path")
    return RouterHelper.getInstance().build(path)
        .withSerializable("DEEPLINKINFO", deepLinkInfo)
        .withBoolean("ISQRSOURCE", isQRSource)
        .navigation()
}
