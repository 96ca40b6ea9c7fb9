/*
 * Shows a panel where the player spends a pending global stat point on health, damage, armor or
 * speed. init adds one button per choice, and the render pass draws the panel and rows underneath.
 * Both use choices() and the same index-to-position helpers, which keeps each button inside its
 * row. Pressing a button sends the stat id in a SelectGlobalStatPayload and closes the screen, and
 * because Escape is disabled, a button press is the way out.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.network.SelectGlobalStatPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class GlobalStatChoiceScreen extends Screen {
    private static final int PANEL_WIDTH = 320;
    private static final int PANEL_HEIGHT = 170;
    private static final int HEADER_HEIGHT = 24;
    private static final int CHOICE_WIDTH = 140;
    private static final int CHOICE_HEIGHT = 34;
    private static final int BUTTON_WIDTH = 104;
    private static final int BUTTON_HEIGHT = 20;
    private static final int PANEL_COLOR = -1840170;
    private static final int PANEL_DARK = -11698363;
    private static final int PANEL_BORDER = -14335448;
    private static final int ROW_COLOR = -985370;
    private static final int ROW_BORDER = -8478624;
    private static final int TEXT_COLOR = -14732507;
    private static final int MUTED_TEXT_COLOR = -11177891;
    private static final Identifier HEART_CONTAINER_SPRITE = Identifier.withDefaultNamespace("hud/heart/container");
    private static final Identifier HEART_FULL_SPRITE = Identifier.withDefaultNamespace("hud/heart/full");
    private static final Identifier SPEED_EFFECT_SPRITE = Identifier.withDefaultNamespace("mob_effect/speed");

    private final int pendingChoices;
    private final int globalLevel;
    private int left;
    private int top;

    public GlobalStatChoiceScreen(int pendingChoices, int globalLevel) {
        super(Component.translatable("screen.tco_economy.global_stat_choice.title"));
        // Both values are only displayed, and they are clamped first: a pending count below 1
        // shows as 1, and a negative level shows as 0.
        this.pendingChoices = Math.max(1, pendingChoices);
        this.globalLevel = Math.max(0, globalLevel);
    }

    @Override
    protected void init() {
        // left and top center the 320x170 panel and must be set before any button or draw position
        // is computed, since every coordinate is offset from them.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        List<Choice> choices = choices();
        for (int i = 0; i < choices.size(); i++) {
            Choice choice = choices.get(i);
            int x = choiceX(i);
            int y = choiceY(i);
            // Each button is right-aligned in the lower part of its 140x34 row at x + 140 - 104 -
            // 8 = x + 28 and y + 34 - 20 - 5 = y + 9, which keeps the icon area (x + 6 to x + 24)
            // clear.
            addRenderableWidget(Button.builder(Component.translatable(choice.labelKey()), button -> choose(choice.id()))
                    .bounds(x + CHOICE_WIDTH - BUTTON_WIDTH - 8, y + CHOICE_HEIGHT - BUTTON_HEIGHT - 5, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawPanel(graphics);
        drawChoices(graphics);
        // The superclass call comes last so the buttons render on top of the panel and rows drawn
        // here.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawPanel(GuiGraphicsExtractor graphics) {
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_COLOR);
        graphics.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, PANEL_BORDER);
        graphics.fill(left, top, left + PANEL_WIDTH, top + HEADER_HEIGHT, PANEL_DARK);
        graphics.fill(left, top + HEADER_HEIGHT - 2, left + PANEL_WIDTH, top + HEADER_HEIGHT, PANEL_BORDER);
        graphics.centeredText(font, title, left + PANEL_WIDTH / 2, top + 8, 0xFFFFFFFF);

        drawCenteredText(graphics, Component.translatable("screen.tco_economy.global_stat_choice.subtitle", globalLevel),
                left + PANEL_WIDTH / 2, top + 33, TEXT_COLOR);
        drawCenteredText(graphics, Component.translatable("screen.tco_economy.global_stat_choice.pending", pendingChoices),
                left + PANEL_WIDTH / 2, top + 49, MUTED_TEXT_COLOR);
    }

    private void drawChoices(GuiGraphicsExtractor graphics) {
        List<Choice> choices = choices();
        for (int i = 0; i < choices.size(); i++) {
            Choice choice = choices.get(i);
            int x = choiceX(i);
            int y = choiceY(i);

            graphics.fill(x, y, x + CHOICE_WIDTH, y + CHOICE_HEIGHT, ROW_COLOR);
            graphics.outline(x, y, CHOICE_WIDTH, CHOICE_HEIGHT, ROW_BORDER);
            drawChoiceIcon(graphics, choice, x, y);
        }
    }

    private void drawChoiceIcon(GuiGraphicsExtractor graphics, Choice choice, int x, int y) {
        // Health and speed carry ItemStack.EMPTY and are drawn from vanilla GUI sprites instead;
        // for health, the full heart is stacked over the heart container at the same 18x18 spot.
        if (choice.id().equals("health")) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_CONTAINER_SPRITE, x + 6, y + 8, 18, 18);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_FULL_SPRITE, x + 6, y + 8, 18, 18);
        } else if (choice.id().equals("speed")) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPEED_EFFECT_SPRITE, x + 6, y + 8, 18, 18);
        } else {
            graphics.item(choice.icon(), x + 7, y + 9);
        }
    }

    private void drawCenteredText(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
        // Centers the text by subtracting half its width, rounded down by integer division, and
        // draws it without shadow, unlike the title.
        graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    private int choiceX(int index) {
        // Two columns 152 pixels apart: even indices sit at left + 14 and odd ones at left + 166,
        // so the second 140-wide column ends at left + 306, 14 pixels from the right edge.
        return left + 14 + (index % 2) * 152;
    }

    private int choiceY(int index) {
        // Rows step 44 pixels down from top + 68; index 3 lands at top + 112 and its row ends at
        // top + 146, inside the 170-high panel.
        return top + 68 + (index / 2) * 44;
    }

    private List<Choice> choices() {
        // A new list is built on each call, and the order sets the grid position, so reordering
        // entries moves the button and its drawn row together.
        return List.of(
                new Choice("health", "screen.tco_economy.global_stat_choice.health", ItemStack.EMPTY),
                new Choice("damage", "screen.tco_economy.global_stat_choice.damage", new ItemStack(Items.IRON_SWORD)),
                new Choice("armor", "screen.tco_economy.global_stat_choice.armor", new ItemStack(Items.IRON_CHESTPLATE)),
                new Choice("speed", "screen.tco_economy.global_stat_choice.speed", ItemStack.EMPTY)
        );
    }

    private void choose(String statId) {
        ClientPlayNetworking.send(new SelectGlobalStatPayload(statId));
        if (minecraft != null) {
            // Passing null leaves no screen open once the choice has been sent.
            minecraft.setScreenAndShow(null);
        }
    }

    private record Choice(String id, String labelKey, ItemStack icon) {
    }
}
