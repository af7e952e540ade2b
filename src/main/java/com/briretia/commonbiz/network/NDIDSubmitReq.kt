/*
 * Bundles credit application and module ids with NDIDApplicationReq data, none nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class NDIDSubmitReq(
    var creditApplicationId: String,
    var moduleId: String,
    var applicationData: NDIDApplicationReq
) : Serializable
