/*
 * Server-to-client payload that opens job selection. It carries a flag saying whether a choice is
 * required, followed by the ids of up to three already selected jobs. The data is written as a
 * boolean, a VarInt count and then that many strings.
 */
package com.pelderex.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenJobSelectionPayload(boolean required, List<String> selectedJobIds) implements CustomPacketPayload {
    public static final Type<OpenJobSelectionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("tco_economy", "open_job_selection"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenJobSelectionPayload> STREAM_CODEC =
            CustomPacketPayload.codec(OpenJobSelectionPayload::write, OpenJobSelectionPayload::read);

    private static final int MAX_ID_LENGTH = 64;
    private static final int MAX_JOB_COUNT = 3;

    /**
     * A null list becomes empty; otherwise the list is replaced by an unmodifiable copy, so the
     * decoder's ArrayList is not kept. List.copyOf throws if any element is null.
     */
    public OpenJobSelectionPayload {
        selectedJobIds = selectedJobIds == null ? List.of() : List.copyOf(selectedJobIds);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(required);
        // The count and the loop share the same cap, so the written count always matches the
        // number of strings that follow. For example, five ids are sent as a count of 3 followed
        // by the first three ids.
        buf.writeVarInt(Math.min(MAX_JOB_COUNT, selectedJobIds.size()));
        for (int i = 0; i < Math.min(MAX_JOB_COUNT, selectedJobIds.size()); i++) {
            buf.writeUtf(selectedJobIds.get(i), MAX_ID_LENGTH);
        }
    }

    private static OpenJobSelectionPayload read(RegistryFriendlyByteBuf buf) {
        boolean required = buf.readBoolean();
        // The decoded count is clamped to 0..3, so a negative value reads no ids and a large one
        // reads at most three.
        int count = Math.min(MAX_JOB_COUNT, Math.max(0, buf.readVarInt()));
        List<String> selectedJobIds = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            selectedJobIds.add(buf.readUtf(MAX_ID_LENGTH));
        }

        return new OpenJobSelectionPayload(required, selectedJobIds);
    }
}
