/*
 * Defines the serializable result messages that the OCR pages send back. There is one
 * FragmentAction subtype each for the camera, review and landing pages. A camera result also
 * carries a NavigationAction that says whether to switch fragment or move to the next page.
 */
package com.briretia.paylater.moudle.kyc.newocr

import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.bridge.bean.IDType

import java.io.Serializable

sealed class FragmentAction : Serializable {
    /**
     * This is not itself a FragmentAction, so it can only reach a listener inside a
     * CameraPageAction.
     */
    sealed class NavigationAction : Serializable {
        data class SwitchFragment(val previous: Boolean = false, val next: Boolean = false) : NavigationAction()

        object ToNextPage : NavigationAction()
    }

    /*相机界面操作*/
    data class CameraPageAction(
        val idType: IDType,
        val navigationAction: NavigationAction,
        val ocrAnalysis: Map<String, Any?>? ,
        val ocrData: Map<String, Any?>?
    ) : FragmentAction()

    /*审核页面操作*/
    data class ReviewPageAction(
        val goBack: Boolean,//是否后退
        val submitSuccess: Boolean,//是否提交成功
        val showTopProgress: Int,
        val showNavigationBar: Int,
        val isChangePhoto: Boolean,//是否修改图片
        val icPhotoSource: String?
    ) : FragmentAction()

    /*基础landing页面操作*/
    data class LandingPageAction(val ocr: OCREntity?, val gotoNextPage: Boolean, val goBack: Boolean) : FragmentAction()
}
