/*
 * Builds the fragment for each OCR step and passes on the results those fragments post back.
 * createFragment picks the fragment by OcrFragmentName. For the landing and review steps it builds
 * a web page whose URL comes from the bundle's arguments and the configured web host. For the
 * camera steps it hands the bundle straight through. registerResultListener then listens under the
 * step's enum name, and deliverResult unpacks the FragmentAction and hands it to the caller
 * together with the step name.
 */
package com.briretia.paylater.moudle.kyc.newocr

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.briretia.core.bridge.BridgeManager
import com.briretia.paylater.moudle.kyc.landingpage.LandingPageFragment
import com.briretia.paylater.moudle.kyc.newocr.fragment.CameraStyleOneFragment
import com.briretia.paylater.moudle.kyc.newocr.fragment.CameraStyleTwoFragment
import com.briretia.paylater.moudle.kyc.newocr.fragment.IqaCameraFragment
import com.briretia.paylater.moudle.kyc.newocr.statemachine.OcrFragmentName
import com.briretia.paylater.moudle.kyc.ocr.fragment.OcrReviewOfflineFragment
import com.briretia.paylater.widget.webview.common.AbstractWebFragment

import timber.log.Timber

class OcrFragmentNavigator(private val fragmentManager: FragmentManager) {

    companion object

    /**
     * A missing key reads as null, and a string template writes a null as the text "null" in the
     * URL.
     */
    fun createFragment(ocrFragmentName: OcrFragmentName, arguments: Bundle): Fragment {
        val icPhotoSource = arguments.getString("icPhotoSource")
        val businessLine = arguments.getString("businessLine")
        val icPhotoUploadType = arguments.getString("icPhotoUploadType")
        val scenario = arguments.getString("arg_scenario")

        Timber.d("createFragment: $ocrFragmentName $arguments")
        return when (ocrFragmentName) {
            OcrFragmentName.OCR_LANDING_PAGE -> {
                val url = buildString {
                    append("https://${BridgeManager.instance.config.webHost}/verify-identity?type=$icPhotoUploadType&businessLine=$businessLine")
                    if (!scenario.isNullOrEmpty()) {
                        append("&scenario=$scenario")
                    }
                }
                LandingPageFragment.newInstance(AbstractWebFragment.Companion.Arguments(url), arguments.getString("ARG_CREDIT_APPLICATION_ID"))
            }
            OcrFragmentName.OCR_REVIEW_VERIFY -> {
                val url = buildString {
                    // Here the type parameter repeats businessLine instead of using the upload
                    // type.
                    append("https://${BridgeManager.instance.config.webHost}/kyc?type=$businessLine&moduleType=OCR&businessLine=$businessLine")
                    if (!scenario.isNullOrEmpty()) {
                        append("&scenario=$scenario")
                    }
                }
                OcrReviewOfflineFragment.newInstance(AbstractWebFragment.Companion.Arguments(url), icPhotoSource, arguments.getString("ARG_CREDIT_APPLICATION_ID"))
            }
            OcrFragmentName.OCR_CAMERA_STYLE_ONE -> CameraStyleOneFragment.newInstance(arguments)
            OcrFragmentName.OCR_IQA -> IqaCameraFragment.newInstance(arguments)
            OcrFragmentName.OCR_CAMERA_STYLE_TWO -> CameraStyleTwoFragment.newInstance(arguments)
        }
    }

    fun registerResultListener(
        ocrFragmentName: OcrFragmentName,
        createdFragment: Fragment,
        callBack: (OcrFragmentName, FragmentAction) -> Unit
    ) {
        // The enum name is the result key, so the fragment must post under that same name. The
        // listener is tied to createdFragment's lifecycle, and registering again for the same name
        // replaces the earlier listener.
        fragmentManager.setFragmentResultListener(ocrFragmentName.name, createdFragment) { _, bundle ->
            deliverResult(callBack, ocrFragmentName, bundle)
        }
    }

    private fun deliverResult(
        callBack: (OcrFragmentName, FragmentAction) -> Unit,
        ocrFragmentName: OcrFragmentName,
        bundle: Bundle
    ) {
        // A result that has no FragmentAction under this key is dropped without calling back.
        val action = bundle.getSerializable("FRAGMENT_RESULT_ACTION")
        if (action != null && action is FragmentAction) {
            callBack(ocrFragmentName, action)
        }
    }
}
