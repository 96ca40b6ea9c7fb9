/*
 * Credits a fish bucket to the quest service after a player interacts with a fish. The hook runs
 * at every return of the interaction, but it only counts a server player whose action was consumed
 * and whose fish is now removed from the world. The fish's class is then mapped to its matching
 * bucket item.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.animal.fish.Cod;
import net.minecraft.world.entity.animal.fish.Pufferfish;
import net.minecraft.world.entity.animal.fish.Salmon;
import net.minecraft.world.entity.animal.fish.TropicalFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFish.class)
public abstract class AbstractFishMixin {
    @Inject(method = "mobInteract", at = @At("RETURN"))
    private void peldeRex$recordBucketedFish(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        AbstractFish fish = (AbstractFish) (Object) this;
        // Removal is the sign that the fish went into the bucket. A successful interaction that
        // leaves the fish in the world is ignored.
        if (!(player instanceof ServerPlayer serverPlayer)
                || !cir.getReturnValue().consumesAction()
                || !fish.isRemoved()) {
            return;
        }

        Item bucketItem = getBucketItem(fish);
        if (bucketItem != null) {
            QuestBookService.recordObtainItem(serverPlayer, bucketItem, 1);
        }
    }

    /**
     * Only the four listed fish classes map to a bucket. Any other fish returns null, and nothing
     * is recorded.
     */
    private static Item getBucketItem(AbstractFish fish) {
        if (fish instanceof Cod) {
            return Items.COD_BUCKET;
        }
        if (fish instanceof Salmon) {
            return Items.SALMON_BUCKET;
        }
        if (fish instanceof Pufferfish) {
            return Items.PUFFERFISH_BUCKET;
        }
        if (fish instanceof TropicalFish) {
            return Items.TROPICAL_FISH_BUCKET;
        }
        return null;
    }
}
