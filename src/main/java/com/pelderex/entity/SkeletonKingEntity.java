/*
 * A persistent skeleton mini boss with 40 health and 1.20 scale, carrying an Infinity bow that
 * never drops. Each ranged attack fires three arrows, whose base damage is derived from draw
 * charge, and its attack intervals are shortened. On death it unregisters from the mini boss spawn
 * service and adds a mini boss reward to its drops.
 */
package com.pelderex.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class SkeletonKingEntity extends Skeleton {

    public SkeletonKingEntity(EntityType<? extends SkeletonKingEntity> entityType, Level level) {
        super(entityType, level);
        this.setPersistenceRequired();
        this.refreshDimensions();
        // The bow is equipped as part of construction, after persistence and dimensions are set.
        equipKingBow(level);
    }

    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel serverLevel) {
            MiniBossSpawnService.unregister(serverLevel, this);
        }
        super.die(source);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractSkeleton.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.SCALE, 1.20);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 5,
                true, true, MiniBossTargets::canTarget));
    }

    @Override
    protected int getHardAttackInterval() {
        // The ranged goal uses this 10-tick interval on Hard difficulty and getAttackInterval's 20
        // ticks on other difficulties.
        return 10;
    }

    @Override
    protected int getAttackInterval() {
        return 20;
    }

    @Override
    protected AbstractArrow getArrow(ItemStack ammo, float charge, ItemStack weapon) {
        AbstractArrow arrow = super.getArrow(ammo, charge, weapon);
        // Base damage scales with draw charge, so a full charge of 1.0 passes 2.0.
        arrow.setBaseDamageFromMob(charge * 2.0f);
        return arrow;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        // Each super call builds and fires its own arrow at the same target, giving three arrows
        // per attack.
        super.performRangedAttack(target, velocity);
        super.performRangedAttack(target, velocity);
        super.performRangedAttack(target, velocity);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // The mini boss reward is added after the vanilla custom drops.
        MiniBossLoot.dropReward(level, this);
    }

    private void equipKingBow(Level level) {
        ItemStack bow = new ItemStack(Items.BOW);
        RegistryAccess registries = level.registryAccess();
        Registry<Enchantment> enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
        bow.enchant(enchantments.getOrThrow(Enchantments.INFINITY), 1);
        setItemSlot(EquipmentSlot.MAINHAND, bow);
        // A drop chance of 0 keeps the bow out of death drops.
        setDropChance(EquipmentSlot.MAINHAND, 0.0f);
        // Re-picks the melee or bow goal now that a bow is in the main hand.
        reassessWeaponGoal();
    }
}
