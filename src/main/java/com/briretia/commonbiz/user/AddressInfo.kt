/*
 * Holds a user's address as serializable, mostly nullable fields and renders a subset of them as
 * display text. convertToMap picks nine name fields in a fixed order and drops null or blank ones;
 * assembleToString joins what remains, and mailingAddressConfirmDisplay calls it with a "."
 * divider. The codes, ids, showList and the blk, street, floor, unit, postal and region fields
 * never appear in this text.
 */
package com.briretia.commonbiz.user

import java.io.Serializable
import timber.log.Timber

/**
 * Detailed address information of a user.
 *
 * [rtAddress] The rtAddress description for address
 *
 * [rwAddress] The rwAddress description for address
 *
 * [addressDetail] The description for address
 *
 */
data class AddressInfo(
    val addressDetail1: String? = null,
    val addressDetail2: String? = null,
    val countryCode: String? = null,
    val countryAddress: String? = null,
    val provinceCode: String? = null,
    val provinceAddress: String? = null,
    val villageAddress: String? = null,
    val cityCode: String? = null,
    val cityAddress: String? = null,
    val zipCode: String? = null,
    val cityParentId: Int? = null,
    val villageParentId: Int? = null,
    val districtAddress: String? = null,
    var rtAddress: String? = null,
    var rwAddress: String? = null,
    val addressDetail: String? = null,
    val villagePostCode: String? = null,
    var showList: MutableList<String>? = null,

    val blkAddress: String? = null,
    val postalCodeAddress: String? = null,
    val streetAddress: String? = null,
    val floorAddress: String? = null,
    val unitAddress: String? = null,
    val regionCode: String? = null,
    val regionAddress: String? = null,

    val provinceParentId: Int? = null,
    val villageCode: String? = null

) : Serializable {

    /**
     * Joins the filtered map's values in insertion order; for example, provinceAddress "A",
     * cityAddress "B" and every other part blank gives "A, B", and all parts blank gives an empty
     * string.
     */
    fun assembleToString(divider: String = ", "): String {
        return convertToMap().values.joinToString(separator = divider)
    }

    /** The non-blank address parts, keyed by field name, in display order. */
    fun convertToMap(): Map<String, String> {
        // mapOf keeps insertion order, so this list fixes the display order from province down to
        // addressDetail.
        val map: Map<String, String?> = mapOf(
            ::provinceAddress.name to provinceAddress,
            ::cityAddress.name to cityAddress,
            ::districtAddress.name to districtAddress,
            ::villageAddress.name to villageAddress,
            ::addressDetail1.name to addressDetail1,
            ::addressDetail2.name to addressDetail2,
            ::rtAddress.name to rtAddress,
            ::rwAddress.name to rwAddress,
            ::addressDetail.name to addressDetail
        )
        Timber.d("convertToMap : $map")
        // Removes null and blank values, so no null values remain, which the cast to Map<String,
        // String> relies on.
        return map.filterValues { !it.isNullOrBlank() } as Map<String, String>
    }

    /**
     * The divider has no space, so "A" and "B" give "A.B".
     */
    fun mailingAddressConfirmDisplay(): String {
        return assembleToString(".")
    }
}
