/*
 * Replaces the fireball's direct-hit handling with a fixed 12 damage credited to the shooter; all
 * other impact handling is inherited from LargeFireball.
 */
package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class DayPhantomFireballEntity extends LargeFireball {
    private static final float DIRECT_HIT_DAMAGE = 12.0F;

    public DayPhantomFireballEntity(EntityType<? extends DayPhantomFireballEntity> entityType, Level level) {
        super(entityType, level);
    }

    public DayPhantomFireballEntity(Level level, LivingEntity owner, Vec3 direction) {
        this(ModEntities.DAY_PHANTOM_FIREBALL, level);
        this.setOwner(owner);
        // Starts at the owner's position; DayPhantomEntity moves it after construction.
        this.snapTo(owner.getX(), owner.getY(), owner.getZ(), owner.getYRot(), owner.getXRot());
        // The initial velocity is the unit direction scaled by accelerationPower.
        this.setDeltaMovement(direction.normalize().scale(this.accelerationPower));
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        // Client-side hits do nothing; damage is applied only on the server.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        Entity target = hitResult.getEntity();
        DamageSource damageSource = this.damageSources().fireball(this, this.getOwner());
        target.hurtServer(serverLevel, damageSource, DIRECT_HIT_DAMAGE);
        // After the damage, enchantment post-attack effects run for the target with the same
        // source.
        EnchantmentHelper.doPostAttackEffects(serverLevel, target, damageSource);
    }
}
