/*
 * Holds the state of a credit application. Its var fields can be reassigned after construction,
 * while the val fields stay fixed.
 */
package com.briretia.commonbiz.network

import com.briretia.commonbiz.user.CreditInfoNewFlow
import java.io.Serializable

data class CreditApplicationFlow(
    var type: String?,
    val paymentConfig: PaymentConfig?,
    val creditInfoNewFlow: CreditInfoNewFlow,
    val creditApplicationId: String?,
    val userInfo: Map<String, Any?>?,
    var modules: List<List<Map<String, Any?>>>?,
    var creditCenterResult: String?,
    val paymentMethodInfo: PaymentMethodInfo,
    var gpsAcquisition: String?,
    var appListAcquisition: String?,
    var icPhotoUploadType: String?,
    val extra: Any?
) : Serializable
