// Stands in for the liveness detection SDK's Detector (proprietary SDK, not served): the kinds of
// detection step, warning and failure it reports.
package ai.advance.liveness.lib;

public class Detector {
    public enum DetectionType { BLINK }

    public enum WarnCode { FACEINACTION, WARN_MOUTH_OCCLUSION }

    public enum DetectionFailedType { FACEMISSING, MULTIPLEFACE }
}
