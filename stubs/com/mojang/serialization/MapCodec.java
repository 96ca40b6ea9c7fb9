// Stand-in for Mojang's MapCodec (the host is not available here): only the members this mod calls.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /**
     * The value is ignored here, unlike Mojang's unit.
     */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
        };
    }
}
