/*
 * Keeps the client's copy of job levels and global level progress in static fields that every
 * caller shares. A sync handler passes entries to set, which replaces the whole job list and all
 * global values at once rather than merging them. The accessors for the current job read the last
 * entry of the list. When the list is empty they fall back to defaults: a null job, level and
 * progress 0, and target 10. Every stored value is clamped so later ratio math never divides by
 * zero.
 */
package com.pelderex.client.job;

import com.pelderex.job.JobType;
import com.pelderex.network.SyncJobLevelPayload;

import java.util.ArrayList;
import java.util.List;

public final class ClientJobLevelState {

    private static List<JobLevel> jobs = List.of();
    private static int globalLevel;
    private static int globalProgress;
    private static int globalTarget = 10;

    private ClientJobLevelState() {}

    public static void set(
            List<SyncJobLevelPayload.JobEntry> entries,
            int syncedGlobalLevel,
            int syncedGlobalProgress,
            int syncedGlobalTarget
    ) {
        List<JobLevel> updatedJobs = new ArrayList<>();

        if (entries != null) {
            // Entries whose id JobType.byId cannot resolve are skipped, so the list can be shorter
            // than the synced one.
            for (SyncJobLevelPayload.JobEntry entry : entries) {
                var job = JobType.byId(entry.jobId());

                if (job != null) {
                    updatedJobs.add(
                            new JobLevel(
                                    job,
                                    entry.level(),
                                    entry.progress(),
                                    entry.target()
                            )
                    );
                }
            }
        }

        // List.copyOf gives an unmodifiable list, so callers of jobs() cannot change the shared
        // state.
        jobs = List.copyOf(updatedJobs);
        globalLevel = Math.max(0, syncedGlobalLevel);
        // The target is clamped before progress because progress is capped by it: a synced target
        // of 0 and progress of 5 become target 1 and progress 1.
        globalTarget = Math.max(1, syncedGlobalTarget);
        globalProgress = Math.max(0, Math.min(globalTarget, syncedGlobalProgress));
    }

    public static JobType currentJob() {
        // The last entry is taken as the current job.
        return jobs.isEmpty() ? null : jobs.get(jobs.size() - 1).job();
    }

    public static int level() {
        return jobs.isEmpty() ? 0 : jobs.get(jobs.size() - 1).level();
    }

    public static int progress() {
        return jobs.isEmpty() ? 0 : jobs.get(jobs.size() - 1).progress();
    }

    public static int target() {
        return jobs.isEmpty() ? 10 : jobs.get(jobs.size() - 1).target();
    }

    public static float progressRatio() {
        return jobs.isEmpty() ? 0.0F : jobs.get(jobs.size() - 1).progressRatio();
    }

    public static List<JobLevel> jobs() {
        return jobs;
    }

    public static int globalLevel() {
        return globalLevel;
    }

    public static int globalProgress() {
        return globalProgress;
    }

    public static int globalTarget() {
        return globalTarget;
    }

    /**
     * globalTarget starts at 10 and set keeps it at least 1, so this division cannot be by zero.
     */
    public static float globalProgressRatio() {
        return Math.max(
                0.0F,
                Math.min(
                        1.0F,
                        (float) globalProgress / globalTarget
                )
        );
    }

    public record JobLevel(
            JobType job,
            int level,
            int progress,
            int target
    ) {
        /**
         * For example, level 150, progress 12 and target 10 become 100, 10 and 10, and a negative
         * target becomes 1.
         */
        public JobLevel {
            level = Math.max(0, Math.min(100, level));
            target = Math.max(1, target);
            progress = Math.max(0, Math.min(target, progress));
        }

        /**
         * Because target is at least 1, the result always lies between 0 and 1.
         */
        public float progressRatio() {
            return Math.max(
                    0.0F,
                    Math.min(
                            1.0F,
                            (float) progress / target
                    )
            );
        }
    }
}
