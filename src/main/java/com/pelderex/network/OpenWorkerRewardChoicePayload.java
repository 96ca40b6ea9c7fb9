/*
 * Server-to-client payload that opens the worker reward choice for one job at a given level, with
 * a flag marking a milestone level. The fields are written in the order job id, level, milestone,
 * and read back in the same order.
 */
package com.pelderex.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenWorkerRewardChoicePayload(String jobId, int level, boolean milestoneLevel) implements CustomPacketPayload {
    public static final Type<OpenWorkerRewardChoicePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "open_worker_reward_choice"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWorkerRewardChoicePayload> STREAM_CODEC =
            CustomPacketPayload.codec(OpenWorkerRewardChoicePayload::write, OpenWorkerRewardChoicePayload::read);

    private static final int MAX_ID_LENGTH = 64;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // A null job id is sent as an empty string; ids are limited to 64 characters.
        buf.writeUtf(jobId == null ? "" : jobId, MAX_ID_LENGTH);
        // The level is raised to at least 1, so 0 or -3 is sent as 1; read passes the decoded
        // value through without clamping again.
        buf.writeVarInt(Math.max(1, level));
        buf.writeBoolean(milestoneLevel);
    }

    private static OpenWorkerRewardChoicePayload read(RegistryFriendlyByteBuf buf) {
        return new OpenWorkerRewardChoicePayload(buf.readUtf(MAX_ID_LENGTH), buf.readVarInt(), buf.readBoolean());
    }
}
