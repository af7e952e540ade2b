package com.briretia.paylater.moudle.debug

/**
 * Debug mocks of the payment-method binding, each an (enabled, URL) pair kept in memory: the
 * binding result's mock page and the page that replaces the bank's authorisation redirect.
 */
object DebugMockConfig {

    private var config: Pair<Boolean, String> = false to ""

    private var bindAuthPaymentMethod: Pair<Boolean, String> = false to ""

    fun getConfig(): Pair<Boolean, String> = config

    fun setConfig(config: Pair<Boolean, String>) {
        this.config = config
    }

    fun getDebugMockBindAuthPaymentMethod(): Pair<Boolean, String> = bindAuthPaymentMethod
}
