// Stands in for the liveness detection SDK's Market (proprietary SDK, not served): the region it serves.
package ai.advance.liveness.lib;

public enum Market {
    Singapore, Thailand, Indonesia, Malaysia, Vietnam, Philippines
}
