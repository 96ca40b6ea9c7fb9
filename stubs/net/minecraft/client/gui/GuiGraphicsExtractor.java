// Stand-in for Minecraft's GuiGraphicsExtractor (the host is not available here): only the members this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Most drawing methods here do nothing, and only items, component text and sprites are recorded in
 * drawn, whereas Minecraft's class turns every call into screen output.
 */
public class GuiGraphicsExtractor {
    public final List<Object> drawn = new ArrayList<>();

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
        this.drawn.add(stack);
    }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        this.drawn.add(text);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        this.blitSprite(pipeline, sprite, x, y, width, height, -1);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        this.drawn.add(sprite);
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
    }

    public void disableScissor() {
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int mouseX, int mouseY) {
    }
}
