/*
 * Pairs a menu entry's icon, text and action URL with an optional MeTabReferralMenuTag.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MeTabReferralMenus(
    val iconUrl: String?,
    val text: String?,
    val actionUrl: String?,
    val tag: MeTabReferralMenuTag?
) : Serializable
