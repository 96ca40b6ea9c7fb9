/*
 * Credits a nearby server player with growing a happy ghast once the ghast crosses its age
 * boundary. The hook runs at the tail of the vanilla age-boundary logic, so the ghast's adult
 * state is already set when it is checked.
 */
package com.pelderex.mixin;

import com.pelderex.quest.QuestBookService;
import com.pelderex.util.VanillaRegistryLookup;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HappyGhast.class)
public abstract class HappyGhastMixin {
    @Inject(method = "ageBoundaryReached", at = @At("TAIL"))
    private void peldeRex$recordHappyGhastGrown(CallbackInfo ci) {
        HappyGhast happyGhast = (HappyGhast) (Object) this;
        // Client copies are skipped, and so is a ghast that is still a baby after the boundary;
        // only a server-side adult counts.
        if (happyGhast.level().isClientSide() || happyGhast.isBaby()) {
            return;
        }

        // The credit goes to whoever is nearest within 10 blocks; if nobody is that close, or the
        // nearest player is not a server player, nothing is recorded.
        Player player = happyGhast.level().getNearestPlayer(happyGhast, 10.0D);
        if (player instanceof ServerPlayer serverPlayer) {
            QuestBookService.recordGrowEntity(serverPlayer, VanillaRegistryLookup.entityType("happy_ghast"));
        }
    }
}
