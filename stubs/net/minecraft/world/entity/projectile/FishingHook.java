// Stand-in for Minecraft's FishingHook (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    private final int luck;
    private final int lureSpeed;
    private int timeUntilLured;
    private int nibble;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        this(type, level, 0, 0);
    }

    private FishingHook(EntityType<? extends FishingHook> type, Level level, int luck, int lureSpeed) {
        super(type, level);
        this.luck = Math.max(0, luck);
        this.lureSpeed = Math.max(0, lureSpeed);
    }

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(EntityType.FISHING_BOBBER, level, luck, lureSpeed);
        this.setOwner(player);
        this.setPos(player.getX(), player.getEyeY(), player.getZ());
        player.fishing = this;
    }

    public Player getPlayerOwner() {
        return this.getOwner() instanceof Player player ? player : null;
    }

    private int randomLureTime() {
        return Math.max(20, 100 + this.random.nextInt(501) - this.lureSpeed * 100);
    }

    @Override
    public void tick() {
        this.baseTick();
        Player owner = this.getPlayerOwner();
        if (owner == null || owner.isRemoved() || !owner.isAlive() || owner.distanceToSqr(this) > 1024.0D) {
            this.discard();
            return;
        }
        if (this.nibble > 0) {
            this.nibble--;
            if (this.nibble == 0) {
                this.timeUntilLured = this.randomLureTime();
            }
            return;
        }
        if (this.timeUntilLured <= 0) {
            this.timeUntilLured = this.randomLureTime();
        }
        this.timeUntilLured--;
        if (this.timeUntilLured == 0) {
            this.nibble = 20 + this.random.nextInt(21);
        }
    }

    public int retrieve(ItemStack rod) {
        Player player = this.getPlayerOwner();
        if (this.level().isClientSide() || player == null) {
            return 0;
        }
        int damage = 0;
        if (this.nibble > 0 && this.level() instanceof ServerLevel level) {
            ItemEntity caught = new ItemEntity(level, player.getX(), player.getY(), player.getZ(), new ItemStack(Items.COD));
            level.addFreshEntity(caught);
            damage = 1;
        }
        if (this.onGround()) {
            damage = 2;
        }
        this.discard();
        return damage;
    }

    @Override
    public void remove(RemovalReason reason) {
        Player player = this.getPlayerOwner();
        if (player != null && player.fishing == this) {
            player.fishing = null;
        }
        super.remove(reason);
    }
}
