/*
 * Carries payment, flow and credit application identifiers, a page event, keyed enum lists,
 * optional OCR maps and an untyped flow extra.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineKycExtraObject(
    var paymentId: String?,
    var flowType: String?,
    var creditApplicationId: String?,
    var pageEvent: OfflinePageEvent,
    var enums: Map<String, List<Map<String, Any>>>,
    var ocrAnalysis: Map<String, Any>? = null,
    var ocrData: Map<String, Any>? = null,
    var flowExtra: Any?
) : Serializable
