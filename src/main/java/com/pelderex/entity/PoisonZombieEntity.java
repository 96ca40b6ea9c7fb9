/*
 * A persistent, sun-immune zombie mini boss with 40 health and slightly larger scale. It poisons
 * what it hits, throws poison slimeballs and slowly regenerates. Each server tick runs the
 * slimeball check and then the regeneration check. hurtServer feeds the regeneration timer by
 * recording the tick of the last hit that landed. On death it unregisters from the mini boss spawn
 * service and adds a mini boss reward to its drops.
 */
package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PoisonZombieEntity extends Zombie {
    /**
     * 100 ticks between throws, or 5 seconds at 20 ticks per second.
     */
    private static final int SLIMEBALL_COOLDOWN_TICKS = 100;
    /**
     * Kept squared to compare directly with distanceToSqr without a square root, giving a 10-block
     * range.
     */
    private static final double SLIMEBALL_RANGE_SQR = 10.0 * 10.0;
    private static final int REGEN_DELAY_TICKS = 400;
    private static final int REGEN_INTERVAL_TICKS = 20;

    /**
     * Starting at the cooldown means the first throw cannot happen before tick 100.
     */
    private int nextSlimeballTick = SLIMEBALL_COOLDOWN_TICKS;
    /**
     * Zero until the first hit lands, so a zombie that is never hurt starts regenerating at tick
     * 400.
     */
    private int lastHurtTick;

    public PoisonZombieEntity(EntityType<? extends PoisonZombieEntity> entityType, Level level) {
        super(entityType, level);
        this.setPersistenceRequired();
    }

    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel serverLevel) {
            MiniBossSpawnService.unregister(serverLevel, this);
        }
        super.die(source);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.SCALE, 1.10);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Targets any LivingEntity that MiniBossTargets.canTarget accepts, checked on a random
        // interval of 5 and requiring sight and reachability.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 5,
                true, true, MiniBossTargets::canTarget));
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }

        throwSlimeballWhenReady(serverLevel);

        // Heals 1 point every 20 ticks once 400 ticks pass without damage. Hurt at tick 1000, it
        // heals at 1400, 1420 and so on until full.
        if ((tickCount - lastHurtTick) >= REGEN_DELAY_TICKS && tickCount % REGEN_INTERVAL_TICKS == 0) {
            if (getHealth() < getMaxHealth()) {
                heal(1.0f);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean result = super.hurtServer(level, source, amount);
        // Only damage that actually landed resets the regeneration delay.
        if (result) {
            lastHurtTick = tickCount;
        }
        return result;
    }

    @Override
    protected boolean isSunSensitive() {
        return false;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean result = super.doHurtTarget(level, target);
        if (result && target instanceof LivingEntity livingEntity) {
            // Poison lasts 100 ticks at amplifier 0, is credited to this zombie and is applied
            // only after a successful hit on a living target.
            livingEntity.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
        }
        return result;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        MiniBossLoot.dropReward(level, this);
    }

    private void throwSlimeballWhenReady(ServerLevel level) {
        LivingEntity target = getTarget();
        // Returns without touching the cooldown, so a missing, dead, distant or hidden target is
        // checked again on the next tick.
        if (tickCount < nextSlimeballTick || target == null || !target.isAlive()) {
            return;
        }
        if (distanceToSqr(target) > SLIMEBALL_RANGE_SQR || !hasLineOfSight(target)) {
            return;
        }

        PoisonSlimeballEntity projectile = new PoisonSlimeballEntity(level, this);
        Vec3 targetPos = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
        Vec3 direction = targetPos.subtract(projectile.position());
        double horizontalDist = Math.sqrt(direction.x * direction.x + direction.z * direction.z);
        // Lifts the aim by 0.15 times the horizontal distance to offset the drop; a target 8
        // blocks away adds 1.2 to y. Speed is 1.1 and inaccuracy 4.0.
        projectile.shoot(direction.x, direction.y + horizontalDist * 0.15, direction.z, 1.1f, 4.0f);
        level.addFreshEntity(projectile);
        // Pitch varies randomly between 0.8 and 1.2.
        playSound(SoundEvents.SNOWBALL_THROW, 1.0f, 0.8f + getRandom().nextFloat() * 0.4f);
        nextSlimeballTick = tickCount + SLIMEBALL_COOLDOWN_TICKS;
    }
}
