package com.briretia.paylater

import com.briretia.core.bridge.ILocaleConfig
import java.util.Locale

/** The app's languages: its texts are in English only, so every locale resolves to English. */
object AppLocaleConfig : ILocaleConfig {
    override fun getSupportedLocales(): List<Locale> = listOf(Locale.ENGLISH)

    override fun mapLocale(locale: Locale): Locale = locale
}
