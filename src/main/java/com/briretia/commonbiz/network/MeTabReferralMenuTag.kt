/*
 * Carries one menu tag's id, type, icon, color and value; every field may be null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class MeTabReferralMenuTag(
    val tagId: String?,
    val type: String?,
    val iconUrl: String?,
    val color: String?,
    val value: String?
) : Serializable
