// Stand-in for Minecraft's ThrowableItemProjectile (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level, ItemStack item) {
        this(type, level);
        this.setPos(x, y, z);
        this.setItem(item);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level, ItemStack item) {
        this(type, owner.getX(), owner.getEyeY() - 0.1D, owner.getZ(), level, item);
        this.setOwner(owner);
    }

    protected abstract Item getDefaultItem();

    public ItemStack getItem() {
        return this.item.isEmpty() ? new ItemStack(this.getDefaultItem()) : this.item;
    }

    /**
     * The full stack count is kept here, while vanilla stores a copy with a count of 1.
     */
    public void setItem(ItemStack item) {
        this.item = item.copy();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03D;
    }
}
