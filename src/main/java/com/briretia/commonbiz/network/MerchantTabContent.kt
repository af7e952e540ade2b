/*
 * Pairs a tab type with its modules, read under matching key names.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MerchantTabContent(
    val type: String,
    val modules: List<MHUpdateTabComponents>
): Serializable
