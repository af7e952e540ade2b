// Stands in for Fotoapparat's flash mode selectors: each picks its mode when the camera has it.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Flash;
import java.util.Collection;
import kotlin.jvm.functions.Function1;

/**
 * There is no on() selector here, unlike Fotoapparat, whose flash selectors include one for
 * Flash.On.
 */
public final class FlashSelectorsKt {
    private FlashSelectorsKt() {}

    private static Function1<Collection<? extends Flash>, Flash> mode(Flash mode) {
        return available -> available.contains(mode) ? mode : null;
    }

    public static Function1<Collection<? extends Flash>, Flash> off() { return mode(Flash.Off.INSTANCE); }

    public static Function1<Collection<? extends Flash>, Flash> autoFlash() { return mode(Flash.Auto.INSTANCE); }

    public static Function1<Collection<? extends Flash>, Flash> autoRedEye() { return mode(Flash.AutoRedEye.INSTANCE); }

    public static Function1<Collection<? extends Flash>, Flash> torch() { return mode(Flash.Torch.INSTANCE); }
}
