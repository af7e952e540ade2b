/*
 * Pairs one year with its month numbers; neither field is nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class DatePickerOriginData(
    val yearName: Int,
    val month: List<Int>
) : Serializable
