package com.briretia.paylater.moudle.main.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The JSON object [json] as a map, or null when it is empty or no JSON object. */
fun jsonToMap(json: String?): Map<String, Any?>? {
    if (json.isNullOrBlank()) return null
    return runCatching {
        Gson().fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type)
    }.getOrNull()
}
