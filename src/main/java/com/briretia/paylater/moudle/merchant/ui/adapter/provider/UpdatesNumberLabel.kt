/*
 * Serializable holder for a single mutable integer count.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter.provider

import java.io.Serializable

data class UpdatesNumberLabel(
    var number: Int
) : Serializable
