/*
 * After TamableAnimal.tame returns, reports the taming to the quest book with the player and the
 * tamed animal's entity type.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TamableAnimal.class)
public abstract class TamableAnimalMixin {
    @Inject(method = "tame", at = @At("RETURN"))
    private void peldeRex$recordTame(Player player, CallbackInfo callbackInfo) {
        // A tame call made with any Player that is not a ServerPlayer is not recorded.
        if (player instanceof ServerPlayer serverPlayer) {
            QuestBookService.recordTame(serverPlayer, ((TamableAnimal) (Object) this).getType());
        }
    }
}
