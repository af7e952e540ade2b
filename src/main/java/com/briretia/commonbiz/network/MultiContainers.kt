/*
 * Top-level Gson wrapper that reads the JSON containers array as a nullable list of
 * MultiContainer.
 */
package com.briretia.commonbiz.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MultiContainers(
    @SerializedName("containers")
    val containers: List<MultiContainer>?
) : Serializable
