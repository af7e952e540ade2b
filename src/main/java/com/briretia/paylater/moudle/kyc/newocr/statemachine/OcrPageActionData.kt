package com.briretia.paylater.moudle.kyc.newocr.statemachine

import java.io.Serializable

/**
 * Data for changing OCR related page actions
 * @property toOcrReview whether review OCR
 * @property showLadingPage whether to show the landing page
 * @property isFullPhoto whether it is a full photo
 * @property isEnableIqa whether iqa
 */
data class OcrPageActionData(
        val toOcrReview: Boolean,
        val showLadingPage: Boolean,
        val isFullPhoto: Boolean,
        val isEnableIqa: Boolean,
        val icPhotoSource: String?,
        val backToPreviousPage: Boolean
) : Serializable
