// Stands in for the liveness detection SDK's entry point (proprietary SDK, not served): it stands for a
// licence that is not held here, so its licence check always refuses.
package ai.advance.liveness.lib;

import android.app.Application;
import android.content.pm.PackageManager;

public final class GuardianLivenessDetectionSDK {
    static Application application;
    static Market market;
    static boolean detectOcclusion;

    private GuardianLivenessDetectionSDK() {
    }

    public static void init(Application application, Market market, boolean isGlobalService) {
        GuardianLivenessDetectionSDK.application = application;
        GuardianLivenessDetectionSDK.market = market;
    }

    public static void setDetectOcclusion(boolean detectOcclusion) {
        GuardianLivenessDetectionSDK.detectOcclusion = detectOcclusion;
    }

    /** True when the device has a front camera to detect with. */
    public static boolean isDeviceSupportLiveness() {
        return application != null
                && application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /** "SUCCESS" only for a valid licence; none is valid here. */
    public static String setLicenseAndCheck(String license) {
        return "LICENSE_INVALID";
    }
}
