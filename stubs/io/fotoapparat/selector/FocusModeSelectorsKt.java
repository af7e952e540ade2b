// Stands in for Fotoapparat's focus mode selectors: each picks its mode when the camera has it.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FocusMode;
import java.util.Collection;
import kotlin.jvm.functions.Function1;

/**
 * Fotoapparat also offers macro, continuous video and EDOF focus selectors, which this stub lacks.
 */
public final class FocusModeSelectorsKt {
    private FocusModeSelectorsKt() {}

    private static Function1<Collection<? extends FocusMode>, FocusMode> mode(FocusMode mode) {
        return available -> available.contains(mode) ? mode : null;
    }

    public static Function1<Collection<? extends FocusMode>, FocusMode> fixed() { return mode(FocusMode.Fixed.INSTANCE); }

    public static Function1<Collection<? extends FocusMode>, FocusMode> infinity() { return mode(FocusMode.Infinity.INSTANCE); }

    public static Function1<Collection<? extends FocusMode>, FocusMode> autoFocus() { return mode(FocusMode.Auto.INSTANCE); }

    public static Function1<Collection<? extends FocusMode>, FocusMode> continuousFocusPicture() {
        return mode(FocusMode.ContinuousFocusPicture.INSTANCE);
    }
}
