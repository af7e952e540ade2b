/*
 * One contribution entry: date, amount, month and employer, all kept as nullable strings, so
 * amounts are not parsed into numbers.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CpfContributionsHistory(
        @SerializedName("date")
        val date: String?,
        @SerializedName("amount")
        val amount: String?,
        @SerializedName("month")
        val month: String?,
        @SerializedName("employer")
        val employer: String?
) : Serializable
