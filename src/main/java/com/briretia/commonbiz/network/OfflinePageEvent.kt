/*
 * Holds a page event's link, credit order status and form step values, serializable through
 * java.io.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflinePageEvent(
    var linkType: String?,
    var linkId: String?,
    var creditOrderStatus: String?,
    var increaseCreditOrderId: String?,
    var finalSubmit: String,
    var formStep: String
) : Serializable
