// Stands in for the liveness detection SDK's result (proprietary SDK, not served): the outcome of a
// verification, and the face image of one that passed (none does here: there is no licence).
package ai.advance.liveness.lib;

import android.graphics.Bitmap;

public class LivenessResult {
    public final boolean success;
    public final String code;
    public final String message;

    public LivenessResult(boolean success, String code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public static Bitmap getLivenessBitmap() {
        return null;
    }
}
