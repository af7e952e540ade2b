package com.briretia.paylater.moudle.kyc.newocr.statemachine

/** The pages of the OCR flow; a page posts its fragment result under its name. */
enum class OcrFragmentName {
    OCR_CAMERA_STYLE_ONE,
    OCR_CAMERA_STYLE_TWO,
    OCR_IQA,
    OCR_LANDING_PAGE,
    OCR_REVIEW_VERIFY
}
