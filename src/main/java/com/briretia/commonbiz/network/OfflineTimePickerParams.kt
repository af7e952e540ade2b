/*
 * Carries the current value, bounds and format settings for a time picker.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OfflineTimePickerParams(
    var dateFormate: String,
    var value: String,
    var maxDate: String,
    var minDate: String
) : Serializable
