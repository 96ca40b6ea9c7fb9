// Stand-in for Minecraft's AbstractFish (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Scoops the fish into its bucket item when a player uses a water bucket on it.
 */
public abstract class AbstractFish extends net.minecraft.world.entity.PathfinderMob {
    private boolean fromBucket;

    protected AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 3.0D);
    }

    public abstract ItemStack getBucketItemStack();

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (held.is(Items.WATER_BUCKET) && this.isAlive()) {
            // The bucket gets none of the fish's saved data, which Minecraft copies onto it, and
            // no pickup sound plays.
            ItemStack bucket = this.getBucketItemStack();
            if (!this.level().isClientSide()) {
                if (player.hasInfiniteMaterials()) {
                    if (!player.getInventory().contains(bucket)) {
                        player.getInventory().add(bucket);
                    }
                } else if (held.getCount() == 1) {
                    player.setItemInHand(hand, bucket);
                } else {
                    held.shrink(1);
                    if (!player.getInventory().add(bucket)) {
                        player.drop(bucket, false);
                    }
                }
            }
            this.discard();
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }
}
