/*
 * Shows a centered panel where the player picks a kingdom, with one flag, a three-line name and a
 * choose button for each KingdomRegion constant. init computes the panel origin and places the
 * buttons. extractRenderState redraws the panel and flags every frame from the same origin and
 * flagX spacing, so each button lines up under its flag. Pressing a button sends a
 * SelectKingdomPayload carrying the region's serialized name and closes the screen. The required
 * flag only decides whether Escape may dismiss it.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.network.SelectKingdomPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KingdomSelectionScreen extends Screen {
    private static final int PANEL_WIDTH = 370;
    private static final int PANEL_HEIGHT = 174;
    private static final int FLAG_WIDTH = 74;
    private static final int FLAG_HEIGHT = 72;
    private static final int BUTTON_WIDTH = 68;
    private static final int BUTTON_HEIGHT = 20;
    private static final int PANEL_COLOR = 0xFFF1D99D;
    private static final int PANEL_BORDER = 0xFF5B3519;
    private static final int PANEL_DARK = 0xFF5E4737;
    private static final int TEXT_COLOR = 0xFF3F2B18;
    private static final int SHADOW = 0x553F2B18;

    /**
     * When true, Escape cannot close the screen, though choosing a kingdom still closes it.
     */
    private final boolean required;
    private int left;
    private int top;

    public KingdomSelectionScreen(boolean required) {
        super(Component.translatable("screen.tco_economy.kingdom_selection.title"));
        this.required = required;
    }

    @Override
    protected void init() {
        // The panel origin is recomputed on every init, so a resize recenters it. The drawing code
        // reads these fields rather than recalculating them.
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        for (int i = 0; i < KingdomRegion.values().length; i++) {
            KingdomRegion kingdom = KingdomRegion.values()[i];
            int flagX = flagX(i);
            int flagY = top + 52;

            // Each iteration captures its own kingdom in the lambda. The button sits 10 px below
            // the flag bottom, at top + 52 + 72 + 10 = top + 134, and ends at top + 154, inside
            // the 174-px panel.
            addRenderableWidget(Button.builder(
                            Component.translatable("screen.tco_economy.kingdom_selection.choose"),
                            button -> choose(kingdom)
                    )
                    .bounds(flagX + 3, flagY + FLAG_HEIGHT + 10, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build());
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return !required;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the screen instead of pausing it.
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The panel and flags are drawn before super so that the buttons render on top of them.
        drawPanel(graphics);
        drawFlags(graphics);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void drawPanel(GuiGraphicsExtractor graphics) {
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_COLOR);
        graphics.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, PANEL_BORDER);
        graphics.fill(left, top, left + PANEL_WIDTH, top + 24, PANEL_DARK);
        graphics.fill(left, top + 22, left + PANEL_WIDTH, top + 24, PANEL_BORDER);
        graphics.centeredText(font, title, left + PANEL_WIDTH / 2, top + 8, 0xFFFFFFFF);
    }

    private void drawFlags(GuiGraphicsExtractor graphics) {
        for (int i = 0; i < KingdomRegion.values().length; i++) {
            KingdomRegion kingdom = KingdomRegion.values()[i];
            int x = flagX(i);
            int y = top + 52;

            drawFlag(graphics, x, y, kingdom);
            // x + 42 is the horizontal middle of the cloth, which spans x + 10 to x + 74.
            drawKingdomName(graphics, kingdom, x + 10 + 32, y + 18);
        }
    }

    private void drawFlag(GuiGraphicsExtractor graphics, int x, int y, KingdomRegion kingdom) {
        // Keeps only the low 24 bits of the region's clothing color and forces full alpha, so the
        // cloth is opaque whatever alpha the source value holds.
        int color = 0xFF000000 | (kingdom.villagerClothingColor() & 0x00FFFFFF);

        // Draws, in order, the pole, an offset shadow, the colored cloth, its border, a light band
        // along the top and a dark band along the bottom. Each later fill paints over the earlier
        // ones.
        graphics.fill(x + 5, y + 3, x + 10, y + FLAG_HEIGHT, PANEL_BORDER);
        graphics.fill(x + 8, y + 6, x + FLAG_WIDTH + 4, y + FLAG_HEIGHT + 4, SHADOW);
        graphics.fill(x + 10, y + 6, x + FLAG_WIDTH, y + FLAG_HEIGHT - 2, color);
        graphics.outline(x + 10, y + 6, FLAG_WIDTH - 10, 64, PANEL_BORDER);
        graphics.fill(x + 10, y + 6, x + FLAG_WIDTH, y + 10, 0x33FFFFFF);
        graphics.fill(x + 10, y + FLAG_HEIGHT - 8, x + FLAG_WIDTH, y + FLAG_HEIGHT - 2, 0x33000000);
    }

    private int flagX(int index) {
        // Flags are 86 px apart, starting 18 px in. With four regions the x offsets are 18, 104,
        // 190 and 276, and the last shadow ends at 354, inside the 370-px panel.
        return left + 18 + index * 86;
    }

    private void drawKingdomName(GuiGraphicsExtractor graphics, KingdomRegion kingdom, int centerX, int y) {
        // The switch expression has no default, so adding a KingdomRegion constant stops
        // compilation until that constant gets its own lines here.
        Component[] lines = switch (kingdom) {
            case SOUTH -> new Component[]{
                    Component.literal("Reino del"),
                    Component.literal("Sur"),
                    Component.literal("Bestiales")
            };
            case NORTH -> new Component[]{
                    Component.literal("Reino del"),
                    Component.literal("Norte"),
                    Component.literal("Golems")
            };
            case WEST -> new Component[]{
                    Component.literal("Reino del"),
                    Component.literal("Oeste"),
                    Component.literal("Gigantes")
            };
            case EAST -> new Component[]{
                    Component.literal("Reino del"),
                    Component.literal("Este"),
                    Component.literal("Quimeras")
            };
        };

        for (int i = 0; i < lines.length; i++) {
            // Lines are stacked 10 px apart, starting at y.
            drawCenteredTextWithShadow(graphics, lines[i], centerX, y + i * 10, 0xFFFFFFFF);
        }
    }

    private void drawCenteredText(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
        graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    private void drawCenteredTextWithShadow(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
        // The shadow is the same text offset one pixel right and down in translucent black. It is
        // drawn first so the main text covers it.
        graphics.text(font, text, centerX - font.width(text) / 2 + 1, y + 1, 0xAA000000, false);
        drawCenteredText(graphics, text, centerX, y, color);
    }

    private void choose(KingdomRegion kingdom) {
        // The choice reaches the server as the region's serialized name. The screen closes right
        // after sending, without waiting for a reply.
        ClientPlayNetworking.send(new SelectKingdomPayload(kingdom.serializedName()));

        if (minecraft != null) {
            minecraft.setScreenAndShow(null);
        }
    }
}
