// Stands in for the liveness detection SDK's detection callback (proprietary SDK, not served).
package ai.advance.liveness.lib;

public interface LivenessCallback {
    void onDetectorInitStart();

    void onDetectorInitComplete(boolean isValid, String livenessId, String warnCode);

    void onDetectionActionChanged();

    void onDetectionFrameStateChanged(Detector.WarnCode warnCode);

    void onDetectionTimeChanged(long remainingTimeMillis);

    void onDetectionFailed(Detector.DetectionFailedType type, Detector.DetectionType detectionType);
}
