/*
 * Draws job-level panels on the client's player inventory screen: a centred global-level badge
 * above the inventory and, when the client knows any jobs, a column of job rows to its left. The
 * hook fires just before the recipe-book screen's own render-state extraction and reads the
 * current screen bounds through the container accessor. Levels and progress ratios come from
 * ClientJobLevelState. The badge and every job row share the progress bar and text-truncation
 * helpers below.
 */
package com.pelderex.mixin;

import com.pelderex.client.job.ClientJobLevelState;
import com.pelderex.job.JobType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin {
    /**
     * Sizes are in GUI pixels and colours are ARGB with full alpha; the row and panel layout below
     * is derived from these values.
     */
    private static final int LEVEL_PANEL_WIDTH = 112;
    private static final int JOB_ROW_HEIGHT = 35;
    private static final int GLOBAL_PANEL_WIDTH = 116;
    private static final int GLOBAL_PANEL_HEIGHT = 27;
    private static final int LEVEL_PANEL_GAP = 7;
    private static final int LEVEL_PANEL_PADDING = 5;
    private static final int JOB_ROW_GAP = 3;
    private static final int LEVEL_PANEL_COLOR = 0xFFEAF4D9;
    private static final int LEVEL_PANEL_BORDER = 0xFF83A65F;
    private static final int JOB_ROW_COLOR = 0xFFF6F0D2;
    private static final int JOB_ROW_BORDER = 0xFF927444;
    private static final int GLOBAL_ROW_COLOR = 0xFF234F72;
    private static final int GLOBAL_ROW_BORDER = 0xFF6FB4DA;
    private static final int LEVEL_TEXT_COLOR = 0xFF1F3325;
    private static final int MUTED_TEXT_COLOR = 0xFF546343;
    private static final int GLOBAL_TEXT_COLOR = 0xFFFFFFFF;
    private static final int PROGRESS_BAR_HEIGHT = 5;
    private static final int PROGRESS_BAR_BACKGROUND = 0xFF1D2A1F;
    private static final int PROGRESS_BAR_BORDER = 0xFF83A65F;
    private static final int PROGRESS_BAR_FILL = 0xFF6DBD45;
    private static final int PROGRESS_BAR_FILL_SHADOW = 0xFF4C8B35;

    @Inject(
        method = "extractRenderState",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/inventory/AbstractRecipeBookScreen;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V")
    )
    private void peldeRex$drawWorkerLevel(
        GuiGraphicsExtractor graphics,
        int mouseX,
        int mouseY,
        float partialTick,
        CallbackInfo callbackInfo
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        AbstractContainerScreenAccessor inventory = (AbstractContainerScreenAccessor) this;

        // The global badge is drawn first and even when no jobs are known; only the job column
        // depends on the job list.
        drawGlobalPanel(graphics, font, inventory);

        List<ClientJobLevelState.JobLevel> jobs = ClientJobLevelState.jobs();
        if (jobs.isEmpty()) {
            return;
        }

        // Padding on both sides, one fixed-height row per job, and gaps only between rows; with 2
        // jobs this gives 5*2 + 2*35 + 1*3 = 83.
        int panelHeight = LEVEL_PANEL_PADDING * 2 + jobs.size() * JOB_ROW_HEIGHT + Math.max(0, jobs.size() - 1) * JOB_ROW_GAP;
        // The panel sits 7 px left of the inventory. The clamp to x = 4 keeps it on screen when
        // the inventory is near the left edge, so it then overlaps the inventory; for example,
        // leftPos 100 gives 100 - 112 - 7 = -19, which becomes 4.
        int panelX = inventory.peldeRex$leftPos() - LEVEL_PANEL_WIDTH - LEVEL_PANEL_GAP;
        panelX = Math.max(4, panelX);
        int panelY = inventory.peldeRex$topPos() + LEVEL_PANEL_GAP;

        graphics.fill(panelX, panelY, panelX + LEVEL_PANEL_WIDTH, panelY + panelHeight, LEVEL_PANEL_COLOR);
        graphics.outline(panelX, panelY, LEVEL_PANEL_WIDTH, panelHeight, LEVEL_PANEL_BORDER);

        int rowY = panelY + LEVEL_PANEL_PADDING;
        for (ClientJobLevelState.JobLevel jobLevel : jobs) {
            // Rows are inset by the padding, so each row is 112 - 10 = 102 px wide and starts 38
            // px below the previous one.
            drawJobRow(graphics, font, jobLevel, panelX + LEVEL_PANEL_PADDING, rowY, LEVEL_PANEL_WIDTH - LEVEL_PANEL_PADDING * 2);
            rowY += JOB_ROW_HEIGHT + JOB_ROW_GAP;
        }
    }

    /**
     * Draws one job card: a background and border, the job icon on the left, the title and level
     * lines at y + 5 and y + 15, and a progress bar at y + 27 that ends inside the 35 px row.
     */
    private static void drawJobRow(
        GuiGraphicsExtractor graphics,
        Font font,
        ClientJobLevelState.JobLevel jobLevel,
        int x,
        int y,
        int width
    ) {
        JobType job = jobLevel.job();
        ItemStack icon = job.iconStack();
        graphics.fill(x, y, x + width, y + JOB_ROW_HEIGHT, JOB_ROW_COLOR);
        graphics.outline(x, y, width, JOB_ROW_HEIGHT, JOB_ROW_BORDER);
        graphics.item(icon, x + 5, y + 6);

        // Text starts 25 px in, past the icon, and leaves 5 px on the right; for a 102 px row this
        // gives 72 px for text and for the bar.
        int textX = x + 25;
        int textWidth = width - 30;
        Component name = fitText(font, Component.translatable(job.titleKey()), textWidth);
        Component level = fitText(font, Component.translatable("screen.tco_economy.worker_level", jobLevel.level()), textWidth);
        graphics.text(font, name, textX, y + 5, LEVEL_TEXT_COLOR, false);
        graphics.text(font, level, textX, y + 15, MUTED_TEXT_COLOR, false);
        drawProgressBar(graphics, textX, y + 27, textWidth, jobLevel.progressRatio());
    }

    /**
     * Draws the badge showing the global level and global progress, centred over the inventory
     * image.
     */
    private static void drawGlobalPanel(GuiGraphicsExtractor graphics, Font font, AbstractContainerScreenAccessor inventory) {
        // Centred on the inventory's image width; an imageWidth of 176 gives an offset of (176 -
        // 116) / 2 = 30.
        int x = inventory.peldeRex$leftPos() + (inventory.peldeRex$imageWidth() - GLOBAL_PANEL_WIDTH) / 2;
        // Placed 4 px above the inventory's top edge and clamped to y = 4, so it stays on screen
        // when the inventory is near the top.
        int y = Math.max(4, inventory.peldeRex$topPos() - GLOBAL_PANEL_HEIGHT - 4);

        graphics.fill(x, y, x + GLOBAL_PANEL_WIDTH, y + GLOBAL_PANEL_HEIGHT, GLOBAL_ROW_COLOR);
        graphics.outline(x, y, GLOBAL_PANEL_WIDTH, GLOBAL_PANEL_HEIGHT, GLOBAL_ROW_BORDER);

        Component label = fitText(
            font,
            Component.translatable("screen.tco_economy.global_level", ClientJobLevelState.globalLevel()),
            GLOBAL_PANEL_WIDTH - 8
        );
        // The label is centred using the width of the possibly truncated text, so shortened text
        // stays centred.
        int textX = x + (GLOBAL_PANEL_WIDTH - font.width(label)) / 2;
        graphics.text(font, label, textX, y + 5, GLOBAL_TEXT_COLOR, true);
        drawProgressBar(graphics, x + 6, y + 19, GLOBAL_PANEL_WIDTH - 12, ClientJobLevelState.globalProgressRatio());
    }

    /**
     * Draws a bordered bar whose inner fill grows with ratio, which is clamped to the range 0 to 1
     * first.
     */
    private static void drawProgressBar(GuiGraphicsExtractor graphics, int x, int y, int width, float ratio) {
        // The fill spans only the width - 2 pixels inside the border; for a 104 px bar at ratio
        // 0.5 this is round(102 * 0.5) = 51.
        int fillWidth = Math.round((width - 2) * Math.max(0.0F, Math.min(1.0F, ratio)));

        graphics.fill(x, y, x + width, y + PROGRESS_BAR_HEIGHT, PROGRESS_BAR_BACKGROUND);
        graphics.outline(x, y, width, PROGRESS_BAR_HEIGHT, PROGRESS_BAR_BORDER);
        // A ratio that rounds to zero skips the fill, so only the empty bar is drawn.
        if (fillWidth > 0) {
            // The shadow colour covers the inner rows and the bright fill stops one row earlier,
            // which leaves a darker bottom line under the fill.
            graphics.fill(x + 1, y + 1, x + 1 + fillWidth, y + PROGRESS_BAR_HEIGHT - 1, PROGRESS_BAR_FILL_SHADOW);
            graphics.fill(x + 1, y + 1, x + 1 + fillWidth, y + PROGRESS_BAR_HEIGHT - 2, PROGRESS_BAR_FILL);
        }
    }

    /**
     * Returns the original component unchanged when it fits, so its translation and style are
     * kept; otherwise it returns a plain literal.
     */
    private static Component fitText(Font font, Component text, int maxWidth) {
        String value = text.getString();
        if (font.width(value) <= maxWidth) {
            return text;
        }
        // The cut text is a plain string with no ellipsis, and any styling of the original
        // component is dropped.
        return Component.literal(font.plainSubstrByWidth(value, maxWidth));
    }
}
