// Stand-in for Minecraft's NearestAttackableTargetGoal (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Picks the closest entity of the given class that passes the targeting conditions, and makes it
 * the mob's target on start.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected final boolean mustSee;
    protected final boolean mustReach;
    protected final TargetingConditions.Selector selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, TargetingConditions.Selector selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.mustSee = mustSee;
        // mustReach is stored but never read, where Minecraft's target goals then also require a
        // path to the target.
        this.mustReach = mustReach;
        this.selector = selector;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() {
        return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    protected TargetingConditions getTargetConditions() {
        TargetingConditions conditions = TargetingConditions.forCombat().range(this.getFollowDistance()).selector(this.selector);
        return this.mustSee ? conditions : conditions.ignoreLineOfSight();
    }

    @Override
    public boolean canUse() {
        // Uses randomInterval as given, where Minecraft first scales it down by its reduced tick
        // delay.
        if (this.randomInterval > 0 && this.mob.getRandom().nextInt(this.randomInterval) != 0) {
            return false;
        }
        this.findTarget();
        return this.target != null;
    }

    protected void findTarget() {
        if (!(this.mob.level() instanceof ServerLevel level)) {
            this.target = null;
            return;
        }
        double range = this.getFollowDistance();
        TargetingConditions conditions = this.getTargetConditions();
        this.target = level.getEntitiesOfClass(this.targetType, this.mob.getBoundingBox().inflate(range, 4.0D, range),
                candidate -> conditions.test(level, this.mob, candidate))
            .stream()
            .min(Comparator.comparingDouble(this.mob::distanceToSqr))
            .orElse(null);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.target);
    }

    /**
     * Skips the mustSee and team checks that Minecraft's target goals apply while keeping a
     * target.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity current = this.mob.getTarget();
        if (current == null || !current.isAlive() || !(this.mob.level() instanceof ServerLevel level)) {
            return false;
        }
        if (this.selector != null && !this.selector.test(current, level)) {
            return false;
        }
        double range = this.getFollowDistance();
        return this.mob.distanceToSqr(current) <= range * range;
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.target = null;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
