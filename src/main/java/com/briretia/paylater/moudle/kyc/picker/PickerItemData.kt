/*
 * A serializable picker row holding display text, an optional id and a selection flag.
 */
package com.briretia.paylater.moudle.kyc.picker

import java.io.Serializable

data class PickerItemData(
    var text: String,
    var id: String? = null,
    var isSelected: Boolean = false
) : Serializable
