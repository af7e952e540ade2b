package com.briretia.paylater.moudle.kyc.landingpage

import android.Manifest
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import wendu.dsbridge.CompletionHandler

/**
 * Holds the camera permission before the landing page's liveness pre-check (in
 * PermissionsDispatcher's form): with it held the check runs at once; otherwise the rationale or
 * the system dialog comes first, and a refusal goes to the fragment's denied or never-ask hint.
 */
object LivenessPermissionHelper {
    private const val REQUEST_LIVENESS = 0
    private val PERMISSION_LIVENESS = arrayOf(Manifest.permission.CAMERA)

    /** The page's call waiting for the permission answer. */
    private var pendingHandler: CompletionHandler<Any>? = null

    fun requestLivenessPermission(target: KycLandingPageOfflineFragment, handler: CompletionHandler<Any>) {
        if (PermissionUtils.hasSelfPermissions(target.requireContext(), *PERMISSION_LIVENESS)) {
            target.handleLivenessLandingPageLogic(handler)
            return
        }
        pendingHandler = handler
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_LIVENESS)) {
            target.proceedPermissionRequest(object : PermissionRequest {
                override fun proceed() = target.requestPermissions(PERMISSION_LIVENESS, REQUEST_LIVENESS)
                override fun cancel() = target.showCameraDeniedHint()
            })
        } else {
            target.requestPermissions(PERMISSION_LIVENESS, REQUEST_LIVENESS)
        }
    }

    fun handlePermissionResult(target: KycLandingPageOfflineFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_LIVENESS) return
        val handler = pendingHandler
        pendingHandler = null
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            handler?.let { target.handleLivenessLandingPageLogic(it) }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, *PERMISSION_LIVENESS)) {
            target.showCameraNeverAskHint()
        } else {
            target.showCameraDeniedHint()
        }
    }
}
