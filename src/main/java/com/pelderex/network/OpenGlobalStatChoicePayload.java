/*
 * Server-to-client payload that tells the client to open the global stat choice. It carries the
 * number of pending choices and the global level, written as two VarInts in that order and read
 * back in the same order.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenGlobalStatChoicePayload(int pendingChoices, int globalLevel) implements CustomPacketPayload {
    public static final Type<OpenGlobalStatChoicePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "open_global_stat_choice"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenGlobalStatChoicePayload> STREAM_CODEC =
            CustomPacketPayload.codec(OpenGlobalStatChoicePayload::write, OpenGlobalStatChoicePayload::read);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // Negative values are clamped to 0 when writing, so -2 pending choices goes out as 0. The
        // read side takes the values as they arrive, without clamping again.
        buf.writeVarInt(Math.max(0, pendingChoices));
        buf.writeVarInt(Math.max(0, globalLevel));
    }

    private static OpenGlobalStatChoicePayload read(RegistryFriendlyByteBuf buf) {
        return new OpenGlobalStatChoicePayload(buf.readVarInt(), buf.readVarInt());
    }
}
