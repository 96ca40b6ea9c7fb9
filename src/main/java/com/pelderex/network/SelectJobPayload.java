/*
 * Wraps a single job id as a custom network payload of type tco_economy:select_job, which the
 * codec turns into one length-capped UTF string by pairing write with read.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectJobPayload(String jobId) implements CustomPacketPayload {
    public static final Type<SelectJobPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "select_job"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectJobPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SelectJobPayload::write, SelectJobPayload::read);
    /**
     * Both write and read use this 64-character cap, and writeUtf or readUtf throws an exception
     * for a longer id rather than truncating it.
     */
    private static final int MAX_ID_LENGTH = 64;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUtf(jobId, MAX_ID_LENGTH);
    }

    private static SelectJobPayload read(RegistryFriendlyByteBuf buf) {
        return new SelectJobPayload(buf.readUtf(MAX_ID_LENGTH));
    }
}
