/*
 * Mixin accessor that reads a container screen's private left and top position and its image
 * width, so other code can place elements relative to the screen panel.
 */
package com.pelderex.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int peldeRex$leftPos();

    @Accessor("topPos")
    int peldeRex$topPos();

    @Accessor("imageWidth")
    int peldeRex$imageWidth();
}
