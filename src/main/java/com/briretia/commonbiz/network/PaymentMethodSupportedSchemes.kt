/*
 * Serializable value describing a supported payment scheme: its display text, brands, links and
 * amount limits, with limits kept both as strings and as numbers.
 */
package com.briretia.commonbiz.network

data class PaymentMethodSupportedSchemes(
        val displayName: String?,
        val supportedBrand: String?,
        val supportedRelatedBrands: List<String>?,
        val suggested: Boolean?,
        val logoUrl: String?,
        val storePIUrl: String?,

        val minAmount: String?,
        val maxAmount: String?,
        val minAmountValue: Double?,
        val maxAmountValue: Double?

) : java.io.Serializable {
        /**
         * Falls back to an empty string when displayName is null.
         */
        fun name(): String = displayName ?: ""
        fun logo(): String? = logoUrl

        fun maxAmount(): String? {
                return maxAmount
        }

        fun minAmount(): String? {
                return minAmount
        }
}
