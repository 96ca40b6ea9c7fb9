// Stand-in for Minecraft's FishingHook (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public Player getPlayerOwner() {
        return this.getOwner() instanceof Player player ? player : null;
    }

    @Override
    public void tick() {
        this.baseTick();
        Player owner = this.getPlayerOwner();
        if (owner == null || owner.isRemoved() || !owner.isAlive() || owner.distanceToSqr(this) > 1024.0D) {
            this.discard();
        }
    }

    public int retrieve(ItemStack rod) {
        Player player = this.getPlayerOwner();
        if (this.level().isClientSide() || player == null) {
            return 0;
        }
        // No loot or hooked-entity pull here; only the game's on-ground rod damage of 2 is kept.
        int damage = this.onGround() ? 2 : 0;
        this.discard();
        return damage;
    }
}
