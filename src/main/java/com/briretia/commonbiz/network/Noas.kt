/*
 * Gson-mapped, Serializable entry whose amount and yearofassessment are kept as nullable strings,
 * not numbers.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Noas(

    @SerializedName("amount")
    val amount: String?,
    @SerializedName("yearofassessment")
    val yearofassessment: String?,

    ) : Serializable
