package com.briretia.commonbiz.user

import java.io.Serializable

/**
 * The OCR step a web page hands to the native KYC screens: where the ID photo is to come from,
 * "TAKE_PICTURE" or "UPLOAD_FROM_GALLERY".
 */
data class OCREntity(
    val photoSource: String? = null
) : Serializable
