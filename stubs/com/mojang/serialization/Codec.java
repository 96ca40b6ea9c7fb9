// Stand-in for Mojang's Codec (the host is not available here): only the members this mod calls.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public interface Codec<A> {
    /**
     * Unlike the real Codec, returns a Tag directly, with no DataResult to carry errors.
     */
    Tag encode(A value);

    A decode(Tag tree);

    static <A> Codec<A> of(Function<? super A, ? extends Tag> encoder, Function<? super Tag, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tree) {
                return decoder.apply(tree);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(value -> self.encode(from.apply(value)), tree -> to.apply(self.decode(tree)));
    }
}
