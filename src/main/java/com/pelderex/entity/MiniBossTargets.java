package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// Quem os mini-chefes podem atacar: só jogadores vivos que jogam de verdade (nem criativo nem espectador).
public final class MiniBossTargets {
    private MiniBossTargets() {
    }

    // Mesmo formato de TargetingConditions.Selector, para usar como MiniBossTargets::canTarget.
    public static boolean canTarget(LivingEntity target, ServerLevel level) {
        if (target == null || !target.isAlive() || target.isRemoved() || target.level() != level) {
            return false;
        }
        return target instanceof Player player && !player.isCreative() && !player.isSpectator();
    }
}
