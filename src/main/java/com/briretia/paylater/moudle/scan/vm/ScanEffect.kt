/*
 * Closed set of ScanEffect cases: the object cases carry nothing, while the deeplink, payment code
 * and QR error cases carry a URL, user info, or a nullable code, message and throwable.
 */
package com.briretia.paylater.moudle.scan.vm

import com.briretia.commonbiz.mvi.base.ScanIntentContract
import com.briretia.commonbiz.user.UserInfo

sealed class ScanEffect : ScanIntentContract {
    object ShowHelp : ScanEffect()
    object Dismissed : ScanEffect()
    object OpenCamera : ScanEffect()
    data class HandleDeeplink(val url: String?) : ScanEffect()
    data class NavigateToPaymentCode(val userInfo: UserInfo) : ScanEffect()
    data class HandleQrError(
        val code: String?,
        val message: String?,
        val throwable: Throwable?
    ) : ScanEffect()
}
