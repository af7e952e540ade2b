// Stands in for Fotoapparat's lens position selectors.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.LensPosition;
import java.util.Collection;
import kotlin.jvm.functions.Function1;

/**
 * There is no front() selector here, unlike Fotoapparat.
 */
public final class LensPositionSelectorsKt {
    private LensPositionSelectorsKt() {}

    public static Function1<Collection<? extends LensPosition>, LensPosition> back() {
        return available -> available.contains(LensPosition.Back.INSTANCE) ? LensPosition.Back.INSTANCE : null;
    }
}
