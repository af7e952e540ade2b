package com.briretia.core.bridge

/** The one phone-number rule of the app's country. */
private val phoneNumberRule = PhoneNumberRule()

/** The phone-number rule the config singleton hands out to the login screens. */
fun BridgeManager.phoneNumberRule(): PhoneNumberRule = phoneNumberRule
