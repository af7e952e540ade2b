/*
 * Gates BaseLivenessActivity's two camera actions, the first device check and the detection retry,
 * on the camera permission. Each entry method runs its action at once when the permission is held;
 * otherwise it asks for the permission. When a rationale is due, it asks through a
 * CameraPermissionRequest. The activity must forward the system's answer to
 * onRequestPermissionsResult, which uses the request code to pick the action.
 */
package com.briretia.biometrics;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Starts or retries BaseLivenessActivity's face detection once the camera permission is held,
 * asking for it first (after the rationale when one is due); a refusal goes to the denied or
 * never-ask-again hint (in PermissionsDispatcher's form).
 */
final class BaseLivenessActivityPermissionsDispatcher {
    /**
     * Both flows ask for the same permission, so only the request code tells them apart when the
     * answer arrives.
     */
    private static final int REQUEST_START = 0;

    private static final String[] PERMISSION_START = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_RETRY = 1;

    private static final String[] PERMISSION_RETRY = new String[] {"android.permission.CAMERA"};

    private BaseLivenessActivityPermissionsDispatcher() {
    }

    static void startWithPermissionCheck(@NonNull BaseLivenessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_START)) {
            target.checkDevice();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_START)) {
            // The activity is handed the request: its proceed asks the system, and its cancel
            // shows the denied hint.
            target.executeRequest(new CameraPermissionRequest(target, PERMISSION_START, REQUEST_START));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_START, REQUEST_START);
        }
    }

    static void retryWithPermissionCheck(@NonNull BaseLivenessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RETRY)) {
            target.restartDetection();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RETRY)) {
            target.executeRequest(new CameraPermissionRequest(target, PERMISSION_RETRY, REQUEST_RETRY));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_RETRY, REQUEST_RETRY);
        }
    }

    static void onRequestPermissionsResult(@NonNull BaseLivenessActivity target, int requestCode, int[] grantResults) {
        // Codes from other requests are ignored, so the activity can forward every result here.
        if (requestCode != REQUEST_START && requestCode != REQUEST_RETRY) return;
        String[] permissions = requestCode == REQUEST_START ? PERMISSION_START : PERMISSION_RETRY;
        // Passes only when every entry is granted. An empty array, as from an interrupted request,
        // counts as refused.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (requestCode == REQUEST_START) {
                target.checkDevice();
            } else {
                target.restartDetection();
            }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            target.showCameraNeverAskHint();
        } else {
            target.showCameraDeniedHint();
        }
    }

    /** Asks for the camera permission when the rationale shown to the user is accepted. */
    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a request kept past the activity's life doesn't keep the activity
         * alive. Once the activity is gone, proceed and cancel do nothing.
         */
        private final WeakReference<BaseLivenessActivity> weakTarget;

        private final String[] permissions;

        private final int requestCode;

        private CameraPermissionRequest(@NonNull BaseLivenessActivity target, String[] permissions, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            BaseLivenessActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, permissions, requestCode);
        }

        @Override
        public void cancel() {
            BaseLivenessActivity target = weakTarget.get();
            if (target == null) return;
            target.showCameraDeniedHint();
        }
    }
}
