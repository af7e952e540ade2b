package com.briretia.core.bridge

import java.util.Locale

/** The locale as the web pages take it: its BCP 47 tag, such as "en-SG". */
fun toLanguageCode(locale: Locale): String = locale.toLanguageTag()
