// Stand-in for Minecraft's Screen (the host is not available here): only the members this mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    private final List<AbstractWidget> children = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        clearWidgets();
        init();
    }

    protected void clearWidgets() {
        this.children.clear();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return this.children;
    }

    public void tick() {
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(this.children)) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Draws nothing here, whereas Minecraft's screen dims or blurs what lies behind it.
     */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : List.copyOf(this.children)) {
            if (widget.mouseClicked(event, doubleClick)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false here, whereas Minecraft passes the scroll to the child under the mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
