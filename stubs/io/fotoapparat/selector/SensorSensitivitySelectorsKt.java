// Stands in for Fotoapparat's sensor sensitivity (ISO) selectors.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SensorSensitivitySelectorsKt {
    private SensorSensitivitySelectorsKt() {}

    public static Function1<Iterable<Integer>, Integer> highestSensorSensitivity() {
        return values -> {
            Integer best = null;
            for (Integer value : values) if (best == null || value > best) best = value;
            return best;
        };
    }
}
