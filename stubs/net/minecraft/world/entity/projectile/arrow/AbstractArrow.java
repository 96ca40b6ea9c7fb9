// Stand-in for Minecraft's AbstractArrow (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
    private double baseDamage = 2.0D;
    private boolean critArrow;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * Pickup stack and weapon are ignored here; the game's arrow keeps both.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItemStack, ItemStack firedFromWeapon) {
        this(type, level);
        this.setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
        this.setOwner(owner);
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    public void setBaseDamageFromMob(float velocity) {
        // No difficulty-based random bonus is added, unlike the game.
        this.setBaseDamage(velocity * 2.0F);
    }

    public void setCritArrow(boolean critArrow) {
        this.critArrow = critArrow;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05D;
    }

    @Override
    public void tick() {
        if (this.inGround) {
            this.baseTick();
            if (this.tickCount > 1200) {
                this.discard();
            }
            return;
        }
        super.tick();
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        Entity target = hitResult.getEntity();
        double speed = this.getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.max(0.0D, Math.min(speed * this.baseDamage, Integer.MAX_VALUE)));
        if (this.critArrow) {
            damage += this.random.nextInt(damage / 2 + 2);
        }
        Entity owner = this.getOwner();
        if (owner instanceof LivingEntity livingOwner) {
            livingOwner.setLastHurtMob(target);
        }
        if (this.level() instanceof ServerLevel level) {
            DamageSource source = this.damageSources().arrow(this, owner);
            target.hurtServer(level, source, damage);
        }
        // The arrow is discarded even when the damage is refused; the game's arrow bounces back
        // instead.
        this.discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        this.inGround = true;
        this.setDeltaMovement(0.0D, 0.0D, 0.0D);
        this.critArrow = false;
    }
}
