/*
 * Gson-mapped, Serializable holder for a classification, source, lastupdated string and a list of
 * Noas entries.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All fields are nullable, so callers must handle any of them being missing.
 */
data class NoaHistoryBasic(

    @SerializedName("classification")
    val classification: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("lastupdated")
    val lastupdated: String?,
    @SerializedName("noas")
    val noas: List<Noas>?

) : Serializable
