/*
 * Decides whether a mini-boss may target an entity: only a living, unremoved, non-creative,
 * non-spectator player in the same level qualifies.
 */
package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class MiniBossTargets {
    private MiniBossTargets() {
    }

    // Same shape as TargetingConditions.Selector, to be used as MiniBossTargets::canTarget.
    public static boolean canTarget(LivingEntity target, ServerLevel level) {
        // Null, dead, removed and other-level targets fail first; any non-player then fails the
        // instanceof check.
        if (target == null || !target.isAlive() || target.isRemoved() || target.level() != level) {
            return false;
        }
        return target instanceof Player player && !player.isCreative() && !player.isSpectator();
    }
}
