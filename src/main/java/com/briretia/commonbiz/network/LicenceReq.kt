/*
 * Request carrying a single token that, unlike LicenseResult's, cannot be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class LicenceReq(
    val token: String
) : Serializable
