/*
 * Order options: the cancel button shows unless turned off, and actionForm defaults to null.
 */
package com.briretia.commonbiz.network

import androidx.annotation.Keep

@Keep
data class OrderExtra(
    val cancelButtonDisplay: Boolean = true,
    val actionForm: ActionForm? = null
)
