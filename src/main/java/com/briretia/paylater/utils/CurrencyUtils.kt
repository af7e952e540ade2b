package com.briretia.paylater.utils

import java.util.Currency

object CurrencyUtils {
    /** The symbol of an ISO 4217 currency code ("SGD" -> "SGD" or "S$" by locale); an unknown or missing code gives the code itself. */
    fun getCurrencySymbol(currency: String?): String =
        currency?.let { runCatching { Currency.getInstance(it).symbol }.getOrDefault(it) } ?: ""
}

/** This currency code's symbol, as [CurrencyUtils.getCurrencySymbol] gives it. */
fun String?.toCurrencySymbol(): String = CurrencyUtils.getCurrencySymbol(this)
