/*
 * Describes a time picker action: target field name, optional callback and picker parameters.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineTimePicker(
    var actionType: String,
    var fieldName: String,
    var callback: String?,
    var params: OfflineTimePickerParams
) : Serializable
