/*
 * Makes a wolf into a hostile, persistent mini-boss that is always angry and aggressive, twice
 * normal size, and targets whatever MiniBossTargets allows. Players cannot interact with it. Its
 * death removes it from MiniBossSpawnService and drops an extra MiniBossLoot reward.
 */
package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class GrandWolfEntity extends Wolf implements Enemy {
    public GrandWolfEntity(EntityType<? extends GrandWolfEntity> entityType, Level level) {
        super(entityType, level);
        this.setPersistenceRequired();
        this.setAggressive(true);
        this.refreshDimensions();
    }

    @Override
    public void die(DamageSource damageSource) {
        if (this.level() instanceof ServerLevel serverLevel) {
            MiniBossSpawnService.unregister(serverLevel, this);
        }
        super.die(damageSource);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the wolf attributes and sets health to 26, damage to 8, follow range to 28
        // and scale to 2.
        return Wolf.createAttributes()
            .add(Attributes.MAX_HEALTH, 26.0D)
            .add(Attributes.ATTACK_DAMAGE, 8.0D)
            .add(Attributes.FOLLOW_RANGE, 28.0D)
            .add(Attributes.SCALE, 2.0D);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The wolf goals stay. A melee attack at speed 1.15 that keeps chasing unseen targets is
        // added at priority 3, and targeting is added at priority 2.
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.15D, true));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
            this,
            LivingEntity.class,
            5,
            true,
            true,
            MiniBossTargets::canTarget
        ));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Set after super.aiStep so aggression is the last state written on each step.
        this.setAggressive(true);
    }

    @Override
    public boolean isAngry() {
        // The wolf is angry regardless of any anger timer.
        return true;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Returns SUCCESS without calling super, so taming, feeding and other wolf interactions
        // never run.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        MiniBossLoot.dropReward(level, this);
    }
}
