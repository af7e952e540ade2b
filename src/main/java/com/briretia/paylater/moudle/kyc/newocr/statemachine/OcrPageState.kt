/*
 * Lists the OCR flow's page states as singletons, each holding the OcrFragmentName it shows, so a
 * page state resolves to its fragment.
 */
package com.briretia.paylater.moudle.kyc.newocr.statemachine

import java.io.Serializable

sealed class OcrPageState(val fragmentName: OcrFragmentName?) : Serializable {
    /**
     * Initial holds no fragment name, so readers of fragmentName must handle null.
     */
    object Initial : OcrPageState(null)
    object CameraStyleOne : OcrPageState(OcrFragmentName.OCR_CAMERA_STYLE_ONE)
    object CameraStyleTwo : OcrPageState(OcrFragmentName.OCR_CAMERA_STYLE_TWO)
    object Iqa : OcrPageState(OcrFragmentName.OCR_IQA)
    object LandingPage : OcrPageState(OcrFragmentName.OCR_LANDING_PAGE)
    object ReviewVerify : OcrPageState(OcrFragmentName.OCR_REVIEW_VERIFY)
}
