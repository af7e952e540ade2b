/*
 * Supplies the Gson type for reading the navigation-bar message as a HashMap.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.reflect.TypeToken

internal class NavigationBarVisibleMapTypeToken : TypeToken<HashMap<*, *>>()
