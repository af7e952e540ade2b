// Stands in for Fotoapparat's selector combinator: the first selector that finds a value wins.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SelectorsKt {
    private SelectorsKt() {}

    @SafeVarargs
    public static <I, O> Function1<I, O> firstAvailable(Function1<? super I, ? extends O>... functions) {
        return input -> {
            for (Function1<? super I, ? extends O> function : functions) {
                O value = function.invoke(input);
                if (value != null) return value;
            }
            return null;
        };
    }
}
