/*
 * Wraps a single worker reward id as a custom network payload of type
 * tco_economy:select_worker_reward, which write and read encode as one string capped at 32
 * characters.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectWorkerRewardPayload(String rewardId) implements CustomPacketPayload {
    public static final Type<SelectWorkerRewardPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("tco_economy", "select_worker_reward")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectWorkerRewardPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SelectWorkerRewardPayload::write, SelectWorkerRewardPayload::read
    );
    private static final int MAX_ID_LENGTH = 32;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // A null id goes out as an empty string, so writeUtf never receives null and the receiving
        // side gets an empty id instead of null.
        buf.writeUtf(rewardId == null ? "" : rewardId, MAX_ID_LENGTH);
    }

    private static SelectWorkerRewardPayload read(RegistryFriendlyByteBuf buf) {
        return new SelectWorkerRewardPayload(buf.readUtf(MAX_ID_LENGTH));
    }
}
