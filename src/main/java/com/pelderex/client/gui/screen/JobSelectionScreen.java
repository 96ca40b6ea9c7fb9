/*
 * Lets the player pick a job from a grid of cards, one per JobType constant. Each card has a
 * choose button and a "!" button that opens JobRewardInfoScreen for that job. Jobs passed in as
 * already selected get a disabled button with the locked label. Choosing sends the job id in a
 * SelectJobPayload and closes the screen; when the screen is required, Escape is disabled and a
 * different prompt is shown. init and drawJobs walk JobType.values() in the same order through
 * cardX and cardY, which keeps each card's buttons over its drawn card.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.job.JobType;
import com.pelderex.network.SelectJobPayload;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class JobSelectionScreen extends Screen {
    private static final Identifier LEAF_TEXTURE = Identifier.fromNamespaceAndPath("tco_economy", "textures/gui/job_leaf.png");
    private static final Identifier LEAF_MIRRORED_TEXTURE = Identifier.fromNamespaceAndPath("tco_economy", "textures/gui/job_leaf_mirrored.png");
    private static final int PANEL_WIDTH = 396;
    private static final int PANEL_HEIGHT = 216;
    private static final int CARD_WIDTH = 174;
    private static final int CARD_HEIGHT = 50;
    private static final int CARD_GAP_X = 16;
    private static final int CARD_GAP_Y = 8;
    private static final int BUTTON_WIDTH = 62;
    private static final int BUTTON_HEIGHT = 20;
    private static final int INFO_BUTTON_SIZE = 16;
    private static final int TEXT_COLOR = -12637416;
    private static final int MUTED_TEXT_COLOR = -10522560;
    private static final int PANEL_COLOR = -927331;
    private static final int PANEL_LIGHT = -5960;
    private static final int PANEL_DARK = -10587081;
    private static final int PANEL_BORDER = -10799847;
    private static final int MAP_LINE = 864706865;
    private static final int CARD_COLOR = -5180;
    private static final int CARD_BORDER = -7708367;

    private final boolean required;
    private final Set<String> selectedJobIds;
    private int left;
    private int top;

    public JobSelectionScreen(boolean required, List<String> selectedJobIds) {
        super(Component.translatable("screen.tco_economy.job_selection.title"));
        this.required = required;
        // The list is copied into a set for lookups, and a null list counts as no selected jobs.
        this.selectedJobIds = new HashSet<>(selectedJobIds == null ? List.of() : selectedJobIds);
    }

    @Override
    protected void init() {
        left = (width - PANEL_WIDTH) / 2;
        top = (height - PANEL_HEIGHT) / 2;

        for (int i = 0; i < JobType.values().length; i++) {
            JobType job = JobType.values()[i];
            int cardX = cardX(i);
            int cardY = cardY(i);

            // The choose button sits in the card's lower right, at cardX + 174 - 62 - 8 = cardX +
            // 104 and cardY + 50 - 20 - 6 = cardY + 24.
            Button chooseButton = Button.builder(jobButtonLabel(job), button -> choose(job))
                    .bounds(cardX + CARD_WIDTH - BUTTON_WIDTH - 8, cardY + CARD_HEIGHT - BUTTON_HEIGHT - 6, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .build();
            // A job already selected keeps a disabled button, so choose() can only be reached for
            // the other jobs.
            chooseButton.active = !selectedJobIds.contains(job.id());
            addRenderableWidget(chooseButton);

            // The info button sits in the card's top right at cardX + 150, cardY + 6, and it stays
            // active for every job, including selected ones.
            addRenderableWidget(Button.builder(Component.literal("!"), button -> openRewards(job))
                    .bounds(cardX + CARD_WIDTH - INFO_BUTTON_SIZE - 8, cardY + 6, INFO_BUTTON_SIZE, INFO_BUTTON_SIZE)
                    .build());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawPanel(graphics);
        drawJobs(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return !required;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawPanel(GuiGraphicsExtractor graphics) {
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PANEL_COLOR);
        graphics.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, PANEL_BORDER);
        // A second outline, 3 pixels inside the border, frames the paper area.
        graphics.outline(left + 3, top + 3, PANEL_WIDTH - 6, PANEL_HEIGHT - 6, MAP_LINE);
        drawMapPaper(graphics);
        drawLeafDecorations(graphics);
        graphics.fill(left, top, left + PANEL_WIDTH, top + 24, PANEL_DARK);
        graphics.fill(left, top + 22, left + PANEL_WIDTH, top + 24, PANEL_BORDER);
        graphics.centeredText(font, title, left + PANEL_WIDTH / 2, top + 8, 0xFFFFFFFF);

        drawCenteredText(graphics, Component.translatable(required ? "screen.tco_economy.job_selection.required" : "screen.tco_economy.job_selection.unlocked"), left + PANEL_WIDTH / 2, top + 33, TEXT_COLOR);
    }

    private void drawJobs(GuiGraphicsExtractor graphics) {
        for (int i = 0; i < JobType.values().length; i++) {
            JobType job = JobType.values()[i];
            int cardX = cardX(i);
            int cardY = cardY(i);

            graphics.fill(cardX, cardY, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, CARD_COLOR);
            graphics.outline(cardX, cardY, CARD_WIDTH, CARD_HEIGHT, CARD_BORDER);
            graphics.item(job.iconStack(), cardX + 8, cardY + 9);
            graphics.text(font, Component.translatable(job.titleKey()), cardX + 8 + 22, cardY + 8, TEXT_COLOR, false);
            // The description wraps to 174 - 30 - 62 - 8 = 74 pixels starting at cardX + 30, so it
            // ends at cardX + 104, where the choose button begins.
            drawWrappedText(graphics, Component.translatable(job.descriptionKey()), cardX + 8 + 22, cardY + 20, CARD_WIDTH - 30 - BUTTON_WIDTH - 8, MUTED_TEXT_COLOR);
        }
    }

    private void drawMapPaper(GuiGraphicsExtractor graphics) {
        // Two one-pixel guide lines cross the panel at top + 32 and top + 112. Short corner
        // brackets follow: a light one at the top left and one in the card border color at the
        // bottom right.
        graphics.fill(left + 8, top + 32, left + PANEL_WIDTH - 8, top + 33, MAP_LINE);
        graphics.fill(left + 8, top + 112, left + PANEL_WIDTH - 8, top + 113, MAP_LINE);
        graphics.fill(left + 9, top + 9, left + 21, top + 10, PANEL_LIGHT);
        graphics.fill(left + 9, top + 9, left + 10, top + 21, PANEL_LIGHT);
        graphics.fill(left + PANEL_WIDTH - 21, top + PANEL_HEIGHT - 10, left + PANEL_WIDTH - 9, top + PANEL_HEIGHT - 9, CARD_BORDER);
        graphics.fill(left + PANEL_WIDTH - 10, top + PANEL_HEIGHT - 21, left + PANEL_WIDTH - 9, top + PANEL_HEIGHT - 9, CARD_BORDER);
    }

    private void drawLeafDecorations(GuiGraphicsExtractor graphics) {
        drawLeaf(graphics, left + 4, top + 31, false);
        drawLeaf(graphics, left + 78, top + 31, true);
        drawLeaf(graphics, left + PANEL_WIDTH - 114, top + 31, false);
        drawLeaf(graphics, left + PANEL_WIDTH - 28, top + 31, true);
        drawLeaf(graphics, left + 7, top + 104, false);
        drawLeaf(graphics, left + PANEL_WIDTH - 17, top + 104, true);
        drawLeaf(graphics, left + 4, top + PANEL_HEIGHT - 62, false);
        drawLeaf(graphics, left + PANEL_WIDTH - 20, top + PANEL_HEIGHT - 62, true);
    }

    private void drawLeaf(GuiGraphicsExtractor graphics, int x, int y, boolean mirrored) {
        // Draws the whole 16x16 texture at its native size; mirroring is done by picking the
        // second texture, not by flipping UVs.
        graphics.blit(RenderPipelines.GUI_TEXTURED, mirrored ? LEAF_MIRRORED_TEXTURE : LEAF_TEXTURE, x, y, 0, 0, 16, 16, 16, 16);
    }

    private int cardX(int index) {
        // Columns are 190 pixels apart (174 + 16): even indices sit at left + 16 and odd ones at
        // left + 206. The odd card ends at left + 380, leaving the same 16-pixel margin on the
        // right of the 396-wide panel.
        return left + CARD_GAP_X + (index % 2) * (CARD_WIDTH + CARD_GAP_X);
    }

    private int cardY(int index) {
        // Rows step 58 pixels (50 + 8) down from top + 44; index 5 lands at top + 160 and ends at
        // top + 210, inside the 216-high panel.
        return top + 44 + (index / 2) * (CARD_HEIGHT + CARD_GAP_Y);
    }

    private void drawWrappedText(GuiGraphicsExtractor graphics, Component text, int x, int y, int maxWidth, int color) {
        List<FormattedCharSequence> lines = font.split(text, maxWidth);
        // Only the first three wrapped lines are drawn, 10 pixels apart, so text starting at cardY
        // + 20 stays within the 50-pixel card; any further lines are not drawn.
        for (int i = 0; i < Math.min(3, lines.size()); i++) {
            graphics.text(font, lines.get(i), x, y + i * 10, color, false);
        }
    }

    private void drawCenteredText(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
        graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    private Component jobButtonLabel(JobType job) {
        // The label uses the same selected-set check as the button's active flag, so a disabled
        // button always reads as locked.
        return Component.translatable(selectedJobIds.contains(job.id()) ? "screen.tco_economy.job_selection.locked" : "screen.tco_economy.job_selection.choose");
    }

    private void choose(JobType job) {
        ClientPlayNetworking.send(new SelectJobPayload(job.id()));
        if (minecraft != null) {
            minecraft.setScreenAndShow(null);
        }
    }

    private void openRewards(JobType job) {
        if (minecraft != null) {
            // This screen is passed as the parent, so closing the rewards screen comes back here.
            minecraft.setScreenAndShow(new JobRewardInfoScreen(job, this));
        }
    }
}
