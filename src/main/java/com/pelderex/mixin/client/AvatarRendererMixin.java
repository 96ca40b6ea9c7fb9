/*
 * Adds a step at the end of avatar render-state extraction that stores the player's kingdom region
 * under the KINGDOM key, for avatars that implement KingdomPlayer.
 */
package com.pelderex.mixin.client;

import com.pelderex.client.renderer.entity.KingdomVillagerRenderStateData;
import com.pelderex.kingdom.KingdomPlayer;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {
    // Carries the player's kingdom into the render state, read by KingdomPlayerSkinLayer.
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL")
    )
    private void peldeRex$extractPlayerKingdom(Avatar avatar, AvatarRenderState renderState, float partialTick, CallbackInfo ci) {
        // Other avatars get no KINGDOM entry. Running at TAIL means vanilla extraction has already
        // filled the state, and partialTick is not used.
        if (avatar instanceof KingdomPlayer kingdomPlayer) {
            renderState.setData(KingdomVillagerRenderStateData.KINGDOM, kingdomPlayer.peldeRex$getPlayerKingdomRegion());
        }
    }
}
