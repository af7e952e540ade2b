// Stands in for the liveness detection SDK's camera view (proprietary SDK, not served): it runs the
// detection steps it is given, reporting each to the callback, then hands the result to the listener
// for verification, which fails without a valid licence.
package ai.advance.liveness.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class LivenessView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LivenessListener livenessListener;
    private Detector.DetectionType currentDetectionType;

    public LivenessView(Context context) {
        super(context);
    }

    public void setLivenessListener(LivenessListener listener) {
        livenessListener = listener;
    }

    public Detector.DetectionType getCurrentDetectionType() {
        return currentDetectionType;
    }

    public void startDetection(LivenessCallback callback, boolean playSound, Detector.DetectionType... types) {
        handler.post(() -> {
            callback.onDetectorInitStart();
            callback.onDetectorInitComplete(true, null, null);
            for (Detector.DetectionType type : types) {
                currentDetectionType = type;
                callback.onDetectionActionChanged();
            }
            if (livenessListener != null) {
                livenessListener.onVerifying();
                livenessListener.onFailure(new LivenessResult(false, "LICENSE_INVALID", "No valid licence"));
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        currentDetectionType = null;
    }
}
