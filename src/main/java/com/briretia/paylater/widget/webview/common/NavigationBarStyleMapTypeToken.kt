/*
 * Gson type token that customNavigationBarStyle uses to parse its message into a HashMap.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.reflect.TypeToken

internal class NavigationBarStyleMapTypeToken : TypeToken<HashMap<*, *>>()
