/*
 * Hooks every call to this blitSprite overload so that CrownEffectIconRenderer can draw an item
 * icon in place of the sprite.
 */
package com.pelderex.mixin.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.pelderex.client.gui.CrownEffectIconRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {
    // The crown effects show an item's icon instead of the effect sprite.
    @Inject(
            method = "blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void peldeRex$drawCrownEffectIcon(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color, CallbackInfo ci) {
        // When drawItemIcon returns true, the vanilla blit is cancelled; on false the sprite draws
        // as usual. Only the position reaches the icon, never the width, height, colour or
        // pipeline.
        if (CrownEffectIconRenderer.drawItemIcon((GuiGraphicsExtractor) (Object) this, sprite, x, y)) {
            ci.cancel();
        }
    }
}
