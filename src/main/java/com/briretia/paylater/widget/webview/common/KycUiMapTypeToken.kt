/*
 * Supplies the Gson type for parsing JSON into an untyped HashMap.
 */
package com.briretia.paylater.widget.webview.common

import com.google.gson.reflect.TypeToken

internal class KycUiMapTypeToken : TypeToken<HashMap<*, *>>()
