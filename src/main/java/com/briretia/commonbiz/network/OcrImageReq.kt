/*
 * Pairs a credit application id with an optional identity type and front and back photo paths.
 */
package com.briretia.commonbiz.network

import java.io.Serializable

data class OcrImageReq(
    val creditApplicationId: String,
    val identityType: String?,
    val icFrontPhotoPath: String?,
    val icBackPhotoPath: String?
) : Serializable
