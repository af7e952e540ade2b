/*
 * Each camera action checks the permission on the host activity but asks for it through the
 * fragment, so the fragment receives the answer and must pass it to onRequestPermissionsResult
 * here. No rationale step comes first; the request goes straight out. A capture that has to wait
 * keeps its side in the static pendingCaptureIsFront, which the result handler uses and then
 * clears.
 */
package com.briretia.paylater.moudle.kyc.ocr.fragment;

import androidx.annotation.NonNull;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs OcrCameraFragment's camera methods once the camera permission is held, asking for it
 * first when it is not; a refusal goes to the denied or never-ask-again handler (in
 * PermissionsDispatcher's form).
 */
final class OcrCameraFragmentPermissionsDispatcher {
    private static final int REQUEST_RESUMECAMERA = 0;

    private static final String[] PERMISSION_RESUMECAMERA = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_CAPTUREANDUPLOAD = 1;

    private static final String[] PERMISSION_CAPTUREANDUPLOAD = new String[] {"android.permission.CAMERA"};

    /** The side whose capture waits for the permission. */
    private static Boolean pendingCaptureIsFront;

    private OcrCameraFragmentPermissionsDispatcher() {
    }

    static void resumeCameraWithPermissionCheck(@NonNull OcrCameraFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_RESUMECAMERA)) {
            target.resumeCamera();
        } else {
            target.requestPermissions(PERMISSION_RESUMECAMERA, REQUEST_RESUMECAMERA);
        }
    }

    static void captureAndUploadWithPermissionCheck(@NonNull OcrCameraFragment target, boolean isFront) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CAPTUREANDUPLOAD)) {
            target.captureAndUpload(isFront);
        } else {
            // The field is static, so the side is shared by every instance of the fragment; a
            // second capture before the result arrives overwrites it.
            pendingCaptureIsFront = isFront;
            target.requestPermissions(PERMISSION_CAPTUREANDUPLOAD, REQUEST_CAPTUREANDUPLOAD);
        }
    }

    static void onRequestPermissionsResult(@NonNull OcrCameraFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RESUMECAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.resumeCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RESUMECAMERA)) {
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case REQUEST_CAPTUREANDUPLOAD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The side is unboxed only when one is set; a grant with no pending side
                    // captures nothing.
                    if (pendingCaptureIsFront != null) {
                        target.captureAndUpload(pendingCaptureIsFront);
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREANDUPLOAD)) {
                    target.onCameraPermissionNeverAsk();
                } else {
                    target.onCameraPermissionDenied();
                }
                // The side is reset after a grant or a refusal alike.
                pendingCaptureIsFront = null;
                break;
            default:
                break;
        }
    }
}
