/*
 * Records smelted items for the quest service when a server player takes furnace output, before
 * the normal achievement check runs. The slot's shadow fields give the taking player and the count
 * removed so far.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FurnaceResultSlot.class)
public abstract class FurnaceResultSlotMixin {
    @Shadow
    private Player player;

    @Shadow
    private int removeCount;

    @Inject(method = "checkTakeAchievements", at = @At("HEAD"))
    private void peldeRex$recordSmelt(ItemStack stack, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // The larger of the two counts is used. For example, a stack count of 0 with 8 removed
        // records 8, and if both are 0 nothing is recorded.
        int amount = Math.max(stack.getCount(), removeCount);
        if (amount > 0) {
            QuestBookService.recordSmeltedItem(serverPlayer, stack.getItem(), amount);
        }
    }
}
