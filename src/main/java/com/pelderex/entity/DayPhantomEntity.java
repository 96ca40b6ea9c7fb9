/*
 * Turns a phantom into a persistent, larger flying mini-boss that attacks only with fireballs. On
 * each server tick it keeps or picks a target within 56 blocks, circles above it through the move
 * control, and fires once the cooldown has passed and it can see the target. A single targeting
 * goal replaces its vanilla goals, and contact damage is off. On death it leaves
 * MiniBossSpawnService and drops an extra MiniBossLoot reward.
 */
package com.pelderex.entity;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DayPhantomEntity extends Phantom {
    /**
     * Sixty ticks is three seconds at the standard 20 ticks per second.
     */
    private static final int FIREBALL_INTERVAL_TICKS = 60;
    /**
     * The check uses squared distance, so the limit against distanceToSqr is 3136.
     */
    private static final double FIREBALL_TARGET_RANGE = 56.0D;

    private int nextFireballTick = FIREBALL_INTERVAL_TICKS;

    public DayPhantomEntity(EntityType<? extends DayPhantomEntity> entityType, Level level) {
        super(entityType, level);
        this.setPersistenceRequired();
        this.refreshDimensions();
        // A flying control with a maximum turn of 20 that hovers in place replaces the phantom's
        // own move control; keepNearTarget then steers it.
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    @Override
    public void die(DamageSource damageSource) {
        if (this.level() instanceof ServerLevel serverLevel) {
            MiniBossSpawnService.unregister(serverLevel, this);
        }
        super.die(damageSource);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 40.0D)
            .add(Attributes.ATTACK_DAMAGE, 6.0D)
            .add(Attributes.FOLLOW_RANGE, 48.0D)
            .add(Attributes.FLYING_SPEED, 0.2D)
            .add(Attributes.MOVEMENT_SPEED, 0.2D)
            .add(Attributes.SCALE, 1.25D);
    }

    @Override
    protected void registerGoals() {
        // super is not called, so the phantom's own movement and attack goals are absent. This
        // goal picks targets at random intervals, requires sight and reachability, and filters
        // through MiniBossTargets.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(
            this,
            LivingEntity.class,
            5,
            true,
            true,
            MiniBossTargets::canTarget
        ));
    }

    @Override
    public void tick() {
        super.tick();

        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        LivingEntity target = targetForFireball(serverLevel);
        if (target == null) {
            return;
        }

        this.setTarget(target);
        this.keepNearTarget(target);

        // Without line of sight the cooldown is not reset, so the phantom fires on the first tick
        // that sight returns; a shot at tick 100 sets the next one for tick 160.
        if (this.tickCount >= this.nextFireballTick && this.hasLineOfSight(target)) {
            shootFireballAt(serverLevel, target);
            this.nextFireballTick = this.tickCount + FIREBALL_INTERVAL_TICKS;
        }
    }

    /**
     * Always reports a failed hit, so the phantom deals no contact damage.
     */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        MiniBossLoot.dropReward(level, this);
    }

    private LivingEntity targetForFireball(ServerLevel level) {
        LivingEntity currentTarget = this.getTarget();
        // A current target that is still valid and in range is kept. Otherwise the nearest
        // qualifying entity is chosen from a box widened by 56 and within the 56-block sphere, or
        // null if there is none.
        if (currentTarget != null && MiniBossTargets.canTarget(currentTarget, level) && this.distanceToSqr(currentTarget) <= FIREBALL_TARGET_RANGE * FIREBALL_TARGET_RANGE) {
            return currentTarget;
        }

        return level.getEntitiesOfClass(
                LivingEntity.class,
                this.getBoundingBox().inflate(FIREBALL_TARGET_RANGE),
                entity -> MiniBossTargets.canTarget(entity, level) && this.distanceToSqr(entity) <= FIREBALL_TARGET_RANGE * FIREBALL_TARGET_RANGE
            ).stream()
            .min(Comparator.comparingDouble(this::distanceToSqr))
            .orElse(null);
    }

    private void shootFireballAt(ServerLevel level, LivingEntity target) {
        Vec3 targetPos = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
        Vec3 direction = targetPos.subtract(this.position()).normalize();
        DayPhantomFireballEntity fireball = new DayPhantomFireballEntity(level, this, direction);
        // The fireball spawns two blocks out along the horizontal aim and half a block above
        // mid-height, away from the phantom's own body.
        fireball.setPos(this.getX() + direction.x * 2.0D, this.getY(0.5D) + 0.5D, this.getZ() + direction.z * 2.0D);
        level.addFreshEntity(fireball);
    }

    private void keepNearTarget(LivingEntity target) {
        // The angle grows by 0.05 per tick, one circle in about 126 ticks, and the id term offsets
        // each phantom's phase. The wanted point sits 8 blocks from the target horizontally and 5
        // above its eyes, bobbing by 1.5.
        double angle = (this.tickCount + this.getId() * 17) * 0.05D;
        double desiredX = target.getX() + Math.cos(angle) * 8.0D;
        double desiredY = target.getEyeY() + 5.0D + Math.sin(angle * 0.5D) * 1.5D;
        double desiredZ = target.getZ() + Math.sin(angle) * 8.0D;
        this.getMoveControl().setWantedPosition(desiredX, desiredY, desiredZ, 1.2D);
    }
}
