/*
 * Suspend entry point for the submit outcome. A non-null result is handed to the shared process
 * handler together with the KYC view model and the input type, and that handler's success callback
 * reports back to the host activity.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.core.os.bundleOf
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle

/**
 * Handles the submit result: passes it to the fragment's processHandler and, on success,
 * sends the submitted modules as a fragment result.
 */
private class SubmitRequestHandler(
    private val fragment: OcrCameraWithIqaFragment
) {
    suspend operator fun invoke(
        result: CreditApplicationResult?,
        inputIcType: Any?,
        licenseAuthCode: String?
    ) {
        // A null result returns without any handling and without a fragment result.
        if (result != null) {
            fragment.processHandler.handleSuccessWithDefaults(
                creditApplication = fragment.getKycViewModelOf(),
                creditApplicationResult = result,
                inputIcType = inputIcType,
                onSuccess = { submitResult: List<CreditApplicationModule> ->
                    if (fragment.isAdded) {
                        // The isAdded check keeps a detached fragment from posting. The bundle
                        // goes to the activity's fragment manager, where a listener on this
                        // request key receives next-action true and the submitted modules.
                        fragment.activity?.supportFragmentManager?.setFragmentResult(
                            "fragment_request_key_camera",
                            bundleOf(
                                "fragment_action_next" to true,
                                "submit_result" to submitResult
                            )
                        )
                    }
                }
            )
        }
    }
}
