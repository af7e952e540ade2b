/*
 * Posts a LOGIN_REFERRAL app event for ANDROID carrying the referral through CommonBizApi, then
 * emits the API result into the collecting flow.
 */
package com.briretia.paylater.deeplink

import com.briretia.commonbiz.network.AppEvent
import com.briretia.commonbiz.network.CommonBizApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any>.postReferralEvent(deepLinkHandler: DeepLinkHandler, referral: Any) {
    val commonApi = deepLinkHandler.apiFactory.create(CommonBizApi::class.java)
    val appEvent = AppEvent("LOGIN_REFERRAL", "ANDROID", referral)
    this.emit(commonApi.postAppEvent(appEvent))
}
