package com.briretia.thirdparty

import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.thirdparty.module.PaymentSDKWrapper

/** The payment SDK wrappers by their channel code (the route each wrapper is registered under). */
object PaymentSdkRegistry {

    /** The channel code of the wrapper at this route. */
    fun pathOf(path: String): String = path

    /** The wrapper of this channel code, or null when none is registered under it. */
    fun getPaymentWrapper(channelCode: String): PaymentSDKWrapper? =
        if (channelCode.isEmpty()) null else ARouter.getInstance().build(pathOf(channelCode)).navigation() as? PaymentSDKWrapper
}
