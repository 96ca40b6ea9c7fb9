/*
 * Counts how many items a server player actually picks up from a dropped item entity and reports
 * them to the quest book. The HEAD hook of playerTouch saves the stack's item and count, and the
 * TAIL hook compares that snapshot with what is left. Both hooks must run in that order on the
 * same entity within one call.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    /**
     * Item saved at the start of playerTouch; null together with a zero count means no pickup is
     * being tracked.
     */
    @Unique
    private Item peldeRex$pickupItem;

    @Unique
    private int peldeRex$pickupCount;

    @Inject(method = "playerTouch", at = @At("HEAD"))
    private void peldeRex$capturePickupStart(Player player, CallbackInfo callbackInfo) {
        // A non-server player clears the snapshot, so the TAIL hook has nothing to record.
        if (!(player instanceof ServerPlayer)) {
            this.peldeRex$pickupItem = null;
            this.peldeRex$pickupCount = 0;
            return;
        }

        ItemStack stack = ((ItemEntity) (Object) this).getItem();
        this.peldeRex$pickupItem = stack.getItem();
        this.peldeRex$pickupCount = stack.getCount();
    }

    @Inject(method = "playerTouch", at = @At("TAIL"))
    private void peldeRex$recordPickedUpItem(Player player, CallbackInfo callbackInfo) {
        if (!(player instanceof ServerPlayer serverPlayer)
            || this.peldeRex$pickupItem == null
            || this.peldeRex$pickupCount <= 0) {
            return;
        }

        ItemEntity itemEntity = (ItemEntity) (Object) this;
        ItemStack remainingStack = itemEntity.getItem();
        // A removed entity means the whole stack was taken. If the entity now holds a different
        // item, none of the original counts as remaining. For example, 16 items before and 10 left
        // gives 6 picked up.
        int remaining = itemEntity.isRemoved()
            ? 0
            : remainingStack.getItem() == this.peldeRex$pickupItem
                ? remainingStack.getCount()
                : 0;

        int pickedUp = this.peldeRex$pickupCount - remaining;
        if (pickedUp > 0) {
            QuestBookService.recordObtainItem(serverPlayer, this.peldeRex$pickupItem, pickedUp);
        }

        // The snapshot is reset so that a later touch cannot reuse it.
        this.peldeRex$pickupItem = null;
        this.peldeRex$pickupCount = 0;
    }
}
