/*
 * Client-to-server payload naming the global stat the player picked. ModNetworking forwards statId
 * to JobService.selectGlobalStat on the server thread.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectGlobalStatPayload(String statId) implements CustomPacketPayload {
    public static final Type<SelectGlobalStatPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "select_global_stat"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SelectGlobalStatPayload> STREAM_CODEC =
            CustomPacketPayload.codec(SelectGlobalStatPayload::write, SelectGlobalStatPayload::read);

    /**
     * Shared by write and read, so stat ids longer than 32 characters cannot be encoded or
     * decoded.
     */
    private static final int MAX_ID_LENGTH = 32;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // A null statId is written as an empty string, so the server receives "" instead of an
        // encoding failure.
        buf.writeUtf(statId == null ? "" : statId, MAX_ID_LENGTH);
    }

    private static SelectGlobalStatPayload read(RegistryFriendlyByteBuf buf) {
        return new SelectGlobalStatPayload(buf.readUtf(MAX_ID_LENGTH));
    }
}
