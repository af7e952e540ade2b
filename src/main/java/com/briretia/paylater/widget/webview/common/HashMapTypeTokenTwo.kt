/*
 * Gson type token for deserializing JSON into an untyped HashMap.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.reflect.TypeToken

internal class HashMapTypeTokenTwo : TypeToken<HashMap<*, *>>()
