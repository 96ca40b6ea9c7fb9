/*
 * Wraps a single kingdom id as a custom network payload of type tco_economy:select_kingdom. The
 * codec pairs write with read, which encode the id as one string, so both sides rely on the same
 * single field and cap.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectKingdomPayload(String kingdomId) implements CustomPacketPayload {
    public static final Type<SelectKingdomPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("tco_economy", "select_kingdom")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectKingdomPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SelectKingdomPayload::write, SelectKingdomPayload::read
    );
    /**
     * Kingdom ids are capped at 32 characters, half the job payload's cap, and an id beyond this
     * makes writeUtf or readUtf throw.
     */
    private static final int MAX_ID_LENGTH = 32;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(kingdomId, MAX_ID_LENGTH);
    }

    private static SelectKingdomPayload read(RegistryFriendlyByteBuf buf) {
        return new SelectKingdomPayload(buf.readUtf(MAX_ID_LENGTH));
    }
}
