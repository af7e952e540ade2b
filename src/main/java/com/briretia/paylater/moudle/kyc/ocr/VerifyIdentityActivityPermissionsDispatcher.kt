/*
 * Both entry points ask for the same permission under different request codes, 0 and 1, so the
 * shared result handler knows whether to call the plain grant handler or replay a waiting shot. A
 * shot that has to wait keeps its side in the file-level pendingTakePhotoIsFront, which the result
 * handler reads and then clears. The photo is taken only if the activity forwards its permission
 * result to onRequestPermissionsResult here.
 */
@file:JvmName("VerifyIdentityActivityPermissionsDispatcher")

package com.briretia.paylater.moudle.kyc.ocr

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

// Runs VerifyIdentityActivity's camera methods once the camera permission is held, asking for it
// first (after its rationale) when it is not; a refusal goes to the denied or never-ask-again
// handler (in PermissionsDispatcher's form).

private const val REQUEST_ONCAMERAPERMISSIONGRANTED: Int = 0

/**
 * Both arrays hold the one camera permission, so a grant through either request code also
 * satisfies the other entry point's check afterwards.
 */
private val PERMISSION_ONCAMERAPERMISSIONGRANTED: Array<String> = arrayOf("android.permission.CAMERA")

private const val REQUEST_TAKEPHOTO: Int = 1

private val PERMISSION_TAKEPHOTO: Array<String> = arrayOf("android.permission.CAMERA")

/** The side whose photo waits for the permission. */
private var pendingTakePhotoIsFront: Boolean? = null

fun VerifyIdentityActivity.onCameraPermissionGrantedWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONCAMERAPERMISSIONGRANTED)) {
        onCameraPermissionGranted()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONCAMERAPERMISSIONGRANTED)) {
        onShowCameraRationale(CameraPermissionRequest(this, PERMISSION_ONCAMERAPERMISSIONGRANTED, REQUEST_ONCAMERAPERMISSIONGRANTED))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ONCAMERAPERMISSIONGRANTED, REQUEST_ONCAMERAPERMISSIONGRANTED)
    }
}

fun VerifyIdentityActivity.takePhotoWithPermissionCheck(isFront: Boolean) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_TAKEPHOTO)) {
        takePhoto(isFront)
    } else {
        // The side is stored before the branch, so it is kept whether the rationale is shown first
        // or the request goes out directly; a second call before the result arrives overwrites it.
        pendingTakePhotoIsFront = isFront
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
            onShowCameraRationale(CameraPermissionRequest(this, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO)
        }
    }
}

/**
 * On a refusal, a false rationale answer means the system will no longer show its dialog, which
 * leads to the never-ask-again handler; true means a plain denial.
 */
fun VerifyIdentityActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONCAMERAPERMISSIONGRANTED -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onCameraPermissionGranted()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONCAMERAPERMISSIONGRANTED)) {
                onCameraNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
        }
        REQUEST_TAKEPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // If the pending side is already null, a grant takes no photo.
                pendingTakePhotoIsFront?.let { takePhoto(it) }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTO)) {
                onCameraNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
            // The side is cleared after a grant and a refusal alike, so a later result can't
            // replay an old shot.
            pendingTakePhotoIsFront = null
        }
    }
}

private class CameraPermissionRequest(
    target: VerifyIdentityActivity,
    private val permissions: Array<String>,
    private val requestCode: Int,
) : PermissionRequest {
    /**
     * The activity is held weakly, so a rationale left pending doesn't keep a destroyed activity
     * alive; once it is collected, proceed and cancel do nothing.
     */
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, permissions, requestCode)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onCameraPermissionDenied()
    }
}
