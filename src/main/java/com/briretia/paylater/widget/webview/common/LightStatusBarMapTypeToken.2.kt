package com.briretia.paylater.widget.webview.common

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the generic map type readable at runtime for Gson.
 */
internal class LightStatusBarMapTypeToken : TypeToken<HashMap<*, *>>()
