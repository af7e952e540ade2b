/*
 * Converts values to and from JSON through one shared Gson.
 */
package com.briretia.core.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * JSON through one shared Gson.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    /**
     * Takes a Type for generic targets, such as a typed List, that a Class cannot express.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)
}
