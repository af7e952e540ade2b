// Stands in for the liveness detection SDK's verification listener (proprietary SDK, not served).
package ai.advance.liveness.lib;

public interface LivenessListener {
    void onVerifying();

    void onSuccess(LivenessResult entity, String livenessId);

    void onFailure(LivenessResult entity);
}
