// Stand-in for Minecraft's Gui (the host is not available here): only the members this mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Draws bare icons from the left edge, whereas Minecraft's Gui adds effect backgrounds and anchors
 * them top right.
 */
public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractEffects(GuiGraphicsExtractor graphics) {
        int x = 0;
        for (MobEffectInstance effect : this.minecraft.player.getActiveEffects()) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()), x + 3, 3, 18, 18, 0xFFFFFFFF);
            x += 25;
        }
    }

    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        Identifier id = effect.unwrapKey().orElseThrow().identifier();
        return id.withPath("mob_effect/" + id.getPath());
    }
}
