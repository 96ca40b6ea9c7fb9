/*
 * Reports crafted items to the quest book when a player takes them from a crafting result slot.
 * The main path records them in checkTakeAchievements using the slot's removeCount. onTake resets
 * a flag at its head and, at its tail, records the taken stack only if the main path did not fire,
 * so a take already recorded is not counted again.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ResultSlot.class)
public abstract class ResultSlotMixin {
    @Shadow
    private int removeCount;

    @Shadow
    private Player player;

    /**
     * True once checkTakeAchievements has recorded the current take; cleared at both ends of
     * onTake.
     */
    @Unique
    private boolean peldeRex$recordedCraftThisTake;

    @Inject(method = "onTake", at = @At("HEAD"))
    private void peldeRex$beginCraftTake(Player player, ItemStack stack, CallbackInfo callbackInfo) {
        this.peldeRex$recordedCraftThisTake = false;
    }

    @Inject(method = "checkTakeAchievements", at = @At("HEAD"))
    private void peldeRex$recordCraft(ItemStack stack, CallbackInfo callbackInfo) {
        if (this.player instanceof ServerPlayer serverPlayer) {
            // removeCount is the number of result items the vanilla slot has tracked as removed;
            // when it is zero, recording is left to the fallback.
            int amount = this.removeCount;
            if (amount > 0) {
                QuestBookService.recordCraftItem(serverPlayer, stack.getItem(), amount);
                this.peldeRex$recordedCraftThisTake = true;
            }
        }
    }

    @Inject(method = "onTake", at = @At("TAIL"))
    private void peldeRex$recordCraftFallback(Player player, ItemStack stack, CallbackInfo callbackInfo) {
        // The fallback uses the taken stack's own count, and an empty stack records nothing.
        if (!this.peldeRex$recordedCraftThisTake && player instanceof ServerPlayer serverPlayer && !stack.isEmpty()) {
            QuestBookService.recordCraftItem(serverPlayer, stack.getItem(), stack.getCount());
        }

        // Reset again so the flag does not carry over past this take.
        this.peldeRex$recordedCraftThisTake = false;
    }
}
