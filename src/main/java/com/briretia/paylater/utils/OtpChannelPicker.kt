package com.briretia.paylater.utils

import com.briretia.commonbiz.network.OTPChannel

object OtpChannelPicker {
    // A single channel is always used; otherwise the first one is used only when it is SMS.
    fun pickSmsChannel(otpChannels: List<Map<String, String>>): OTPChannel? {
        if (otpChannels.size == 1) return otpChannels.first().let { it -> OTPChannel(it.entries.first().key, it.entries.first().value) }
        if (otpChannels.getOrNull(0)?.keys?.contains("SMS") == true) return otpChannels.getOrNull(0)!!.let { it -> OTPChannel(it.entries.first().key, it.entries.first().value) }
        return null
    }
}
