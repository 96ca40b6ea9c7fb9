// Stand-in for Mojang's MapCodec (the host is not available here): only the members this mod calls.
package com.mojang.serialization;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

public abstract class MapCodec<A> {
    public abstract void encode(A value, CompoundTag map);

    public abstract A decode(CompoundTag map);

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, CompoundTag map) {
            }

            @Override
            public A decode(CompoundTag map) {
                return value.get();
            }
        };
    }
}
