/*
 * Reacts to a scan tap by showing a failure toast with the response's message, or a no-internet
 * text when there is none, and logs the whole response to analytics as JSON.
 */
package com.briretia.paylater.moudle.main.ui

import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.UserInfo
import com.briretia.core.analytics.Analytics
import com.briretia.core.network.vo.Resource
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.ToastUtils
import proto.ActionOuterClass

internal class OnScanClickLambda(
    private val userInfoResponse: Resource<UserInfo>?,
    private val activity: MainActivity
) {
    fun execute() {
        ToastUtils.showToast(userInfoResponse?.message ?: activity.getString(R.string.no_internet_toast), ToastType.FAIL)
        // For a null response the logged value is the string "null", because toString runs on the
        // nullable result.
        Analytics.track(
            ActionOuterClass.Action.ATOME_APP_DEBUG,
            params = mapOf("userInfoResponse" to (userInfoResponse?.let { JsonUtils.toJson(it) }).toString())
        )
    }
}
