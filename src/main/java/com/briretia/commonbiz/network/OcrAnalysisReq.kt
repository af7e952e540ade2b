/*
 * Serializable request keyed by creditApplicationId, where both type fields default to null but
 * both photo paths must be passed, possibly as null.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OcrAnalysisReq(
    val creditApplicationId: String,
    val identityType : String? = null,
    val idType : String? = null,
    val icFrontPhotoPath: String?,
    val icBackPhotoPath:String?
) : Serializable
