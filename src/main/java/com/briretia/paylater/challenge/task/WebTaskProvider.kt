package com.briretia.paylater.challenge.task

import com.briretia.core.network.data.SecurityChallenge
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

/** Reads the checks a web page lists for its verification (startIVS's task JSON). */
class WebTaskProvider @Inject constructor() {
    fun parse(json: String): List<SecurityChallenge>? =
        Gson().fromJson(json, object : TypeToken<List<SecurityChallenge>>() {}.type)
}
