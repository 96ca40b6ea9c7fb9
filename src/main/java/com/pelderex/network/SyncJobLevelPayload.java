/*
 * Carries job progress as a custom network payload: up to three per-job entries, each holding an
 * id, level, progress and target, then one global level, progress and target. The fields carry no
 * tags, so write emits a count, the entries and then the three global values, and read must
 * consume them in exactly that order.
 */
package com.pelderex.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncJobLevelPayload(List<JobEntry> jobs, int globalLevel, int globalProgress, int globalTarget) implements CustomPacketPayload {
    public static final Type<SyncJobLevelPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("tco_economy", "sync_job_level")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncJobLevelPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SyncJobLevelPayload::write, SyncJobLevelPayload::read
    );

    private static final int MAX_ID_LENGTH = 64;
    private static final int MAX_JOBS = 3;

    /**
     * A null list becomes empty, and any other list is copied into an unmodifiable one, where
     * List.copyOf throws if an element is null.
     */
    public SyncJobLevelPayload {
        jobs = jobs == null ? List.of() : List.copyOf(jobs);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private void write(RegistryFriendlyByteBuf buf) {
        // Only the first MAX_JOBS entries are sent, so a list of five jobs writes a count of 3
        // followed by entries 0 to 2.
        buf.writeVarInt(Math.min(MAX_JOBS, jobs.size()));
        for (int i = 0; i < Math.min(MAX_JOBS, jobs.size()); i++) {
            JobEntry job = jobs.get(i);
            buf.writeUtf(job.jobId(), MAX_ID_LENGTH);
            buf.writeVarInt(job.level());
            buf.writeVarInt(job.progress());
            buf.writeVarInt(job.target());
        }
        buf.writeVarInt(globalLevel);
        buf.writeVarInt(globalProgress);
        buf.writeVarInt(globalTarget);
    }

    private static SyncJobLevelPayload read(RegistryFriendlyByteBuf buf) {
        // The received count is clamped to the range 0 to 3, so a negative count reads no entries.
        int jobCount = Math.max(0, Math.min(MAX_JOBS, buf.readVarInt()));
        List<JobEntry> jobs = new ArrayList<>();
        for (int i = 0; i < jobCount; i++) {
            jobs.add(new JobEntry(
                    buf.readUtf(MAX_ID_LENGTH),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt()
            ));
        }
        return new SyncJobLevelPayload(jobs, buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    public record JobEntry(String jobId, int level, int progress, int target) {
    }
}
