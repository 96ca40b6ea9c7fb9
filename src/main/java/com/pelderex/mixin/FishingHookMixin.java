/*
 * Counts a catch for the hook owner when reeling in returns a value above zero and the owner is a
 * server player. A zero return records nothing.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FishingHook.class)
public abstract class FishingHookMixin {
    @Inject(method = "retrieve", at = @At("RETURN"))
    private void peldeRex$recordFish(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        FishingHook hook = (FishingHook) (Object) this;
        if (cir.getReturnValue() > 0 && hook.getPlayerOwner() instanceof ServerPlayer player) {
            QuestBookService.recordFish(player);
        }
    }
}
