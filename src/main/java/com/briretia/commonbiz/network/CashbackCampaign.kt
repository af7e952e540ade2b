/*
 * Describes a cashback campaign with display text, image links and day counts; every field is
 * nullable.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class CashbackCampaign(
    val title: String?,
    val tag: String?,
    val trackedInDays: Int?,
    val getCashbackDays: Int?,
    val tip: String?,
    val bizLineText: String?,
    val bizLineIconUrl: String?,
    val imageUrl: String?,
    val id: String?,
    val detail: String?
): Serializable
