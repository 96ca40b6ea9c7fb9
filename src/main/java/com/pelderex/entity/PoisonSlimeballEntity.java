/*
 * Defines a thrown slime ball that, on the server, deals 2 damage to the entity it hits and
 * poisons living targets, with the owner credited. onHit runs the base handling first, which
 * reaches onHitEntity for entity hits. It then discards the projectile on the server, whatever it
 * struck.
 */
package com.pelderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class PoisonSlimeballEntity extends ThrowableItemProjectile {
    private static final float HIT_DAMAGE = 2.0F;
    // The same poison as the zombie's melee hit: 5 seconds, level I.
    private static final int POISON_DURATION_TICKS = 100;
    private static final int POISON_AMPLIFIER = 0;

    public PoisonSlimeballEntity(EntityType<? extends PoisonSlimeballEntity> entityType, Level level) {
        super(entityType, level);
    }

    public PoisonSlimeballEntity(Level level, LivingEntity owner) {
        // Constructor for throwing: the owner is the shooter, and a new slime ball stack is the
        // item shown.
        super(ModEntities.POISON_SLIMEBALL, owner, level, new ItemStack(Items.SLIME_BALL));
    }

    @Override
    protected Item getDefaultItem() {
        return Items.SLIME_BALL;
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        // Damage and poison happen only on the server; the client returns after the base handling.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        Entity target = hitResult.getEntity();
        Entity owner = this.getOwner();
        // The thrown damage source names this projectile as the direct cause and the owner, which
        // may be null, as the attacker.
        target.hurtServer(serverLevel, this.damageSources().thrown(this, owner), HIT_DAMAGE);
        if (target instanceof LivingEntity livingTarget) {
            livingTarget.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_DURATION_TICKS, POISON_AMPLIFIER), owner);
        }
    }

    @Override
    protected void onHit(HitResult hitResult) {
        super.onHit(hitResult);
        // Because the discard follows super.onHit, the entity handling has already run. Hitting a
        // block or an entity both end the projectile.
        if (!this.level().isClientSide()) {
            this.discard();
        }
    }
}
