// Stand-in for Minecraft's TargetingConditions (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Filters candidate targets for the targeting goals.
 */
public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    private Selector selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions selector(Selector selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(ServerLevel level, LivingEntity targeter, LivingEntity target) {
        if (targeter == target || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        if (this.isCombat && target.isInvulnerable()) {
            return false;
        }
        if (this.selector != null && !this.selector.test(target, level)) {
            return false;
        }
        if (targeter != null) {
            // Compares against the raw range, where Minecraft scales it by how visible the target
            // is and keeps a floor of 2 blocks.
            if (this.range > 0.0D && targeter.distanceToSqr(target) > this.range * this.range) {
                return false;
            }
            if (this.checkLineOfSight && targeter instanceof Mob mob && !mob.hasLineOfSight(target)) {
                return false;
            }
        }
        return true;
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
