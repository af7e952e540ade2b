/*
 * Wraps a contribution record: classification, source and last-updated strings, plus a history
 * list, each read from its matching JSON key.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CpfContributions(
        @SerializedName("classification")
        val classification: String?,
        @SerializedName("source")
        val source: String?,
        @SerializedName("lastupdated")
        val lastupdated: String?,
        @SerializedName("history")
        val history: List<CpfContributionsHistory>?
) : Serializable
