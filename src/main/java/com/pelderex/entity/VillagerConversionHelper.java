package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;

/**
 * Finishes replacing a villager with another villager entity: releases the
 * source villager's POI claims and refreshes the replacement's brain.
 */
final class VillagerConversionHelper {

    private VillagerConversionHelper() {}

    /**
     * Frees the source's home, job site, potential job site and meeting point claims so other
     * villagers can take them. The replacement's brain is then rebuilt from its copied data. Call
     * this before the source is discarded.
     */
    static void finish(ServerLevel level, Villager source, Villager replacement) {
        source.releasePoi(MemoryModuleType.HOME);
        source.releasePoi(MemoryModuleType.JOB_SITE);
        source.releasePoi(MemoryModuleType.POTENTIAL_JOB_SITE);
        source.releasePoi(MemoryModuleType.MEETING_POINT);
        replacement.refreshBrain(level);
    }
}
