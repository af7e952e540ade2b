// Stands in for Fotoapparat's preview frame rate selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FpsRange;
import kotlin.jvm.functions.Function1;

public final class PreviewFpsRangeSelectorsKt {
    private PreviewFpsRangeSelectorsKt() {}

    /** The range with the highest maximum, then the highest minimum. */
    public static Function1<Iterable<? extends FpsRange>, FpsRange> highestFps() {
        return ranges -> {
            FpsRange best = null;
            for (FpsRange range : ranges) {
                if (best == null || range.getMax() > best.getMax()
                        || (range.getMax() == best.getMax() && range.getMin() > best.getMin())) best = range;
            }
            return best;
        };
    }
}
