/*
 * Names the add-on service type and product to request. Either may be null.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AddOnServiceRequest(
    val type: String?,
    val serviceProductId: String?
) : Serializable
