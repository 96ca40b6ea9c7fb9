/*
 * Shows the rewards a job grants at levels 10, 35 and 100, one row per reward, and returns to the
 * screen that opened it. Each row's height depends on how many lines its translated detail text
 * wraps to. panelHeight() sums those heights, so the panel size and the Back button position both
 * follow the text length. rewards(job) supplies the entries and is rebuilt on each call from init,
 * panelHeight and the draw pass.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.job.JobType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class JobRewardInfoScreen extends Screen {
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_MIN_HEIGHT = 188;
    private static final int HEADER_HEIGHT = 24;
    private static final int CONTENT_TOP = 38;
    private static final int ROW_GAP = 6;
    private static final int ROW_MIN_HEIGHT = 42;
    private static final int ROW_PADDING = 6;
    private static final int ICON_SIZE = 16;
    private static final int LINE_STEP = 10;
    private static final int BUTTON_WIDTH = 72;
    private static final int BUTTON_HEIGHT = 20;
    private static final int TEXT_COLOR = -14732507;
    private static final int MUTED_TEXT_COLOR = -11177891;
    private static final int PANEL_COLOR = -1840170;
    private static final int PANEL_DARK = -11698363;
    private static final int PANEL_BORDER = -14335448;
    private static final int ROW_COLOR = -985370;
    private static final int ROW_BORDER = -8478624;

    private final JobType job;
    private final Screen parent;
    private int left;
    private int top;

    public JobRewardInfoScreen(JobType job, Screen parent) {
        // The job's translated title is turned into a plain string first and then passed as an
        // argument to the screen title's translation key.
        super(Component.translatable("screen.tco_economy.job_rewards.title", Component.translatable(job.titleKey()).getString()));
        this.job = job;
        this.parent = parent;
    }

    @Override
    protected void init() {
        left = (width - PANEL_WIDTH) / 2;
        // The panel is centered using its computed height, which grows past the 188-pixel minimum
        // once the rows need more room.
        top = (height - panelHeight()) / 2;

        // The Back button is pinned 12 pixels from the right edge and 10 pixels from the bottom of
        // the computed panel, so it moves down as rows grow.
        addRenderableWidget(Button.builder(Component.translatable("screen.tco_economy.job_rewards.back"), button -> onClose())
                .bounds(left + PANEL_WIDTH - BUTTON_WIDTH - 12, top + panelHeight() - BUTTON_HEIGHT - 10, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        drawPanel(graphics);
        drawRewards(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Goes back to the parent screen instead of closing to the game; both the Back button and
        // the default Escape handling go through here.
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawPanel(GuiGraphicsExtractor graphics) {
        int panelHeight = panelHeight();
        graphics.fill(left, top, left + PANEL_WIDTH, top + panelHeight, PANEL_COLOR);
        graphics.outline(left, top, PANEL_WIDTH, panelHeight, PANEL_BORDER);
        graphics.fill(left, top, left + PANEL_WIDTH, top + HEADER_HEIGHT, PANEL_DARK);
        graphics.centeredText(font, title, left + PANEL_WIDTH / 2, top + 8, 0xFFFFFFFF);
        graphics.text(font, Component.translatable("screen.tco_economy.job_rewards.subtitle"), left + 12, top + 29, MUTED_TEXT_COLOR, false);
    }

    private void drawRewards(GuiGraphicsExtractor graphics) {
        int rowY = top + CONTENT_TOP;
        for (RewardEntry reward : rewards(job)) {
            int rowHeight = rowHeight(reward);
            graphics.fill(left + 12, rowY, left + PANEL_WIDTH - 12, rowY + rowHeight, ROW_COLOR);
            graphics.outline(left + 12, rowY, PANEL_WIDTH - 24, rowHeight, ROW_BORDER);

            // The 16-pixel icon is centered vertically; in a 42-high row it sits at rowY + 13.
            graphics.item(reward.icon(), left + 20, rowY + (rowHeight - ICON_SIZE) / 2);
            int textX = left + 42;
            int textY = rowY + ROW_PADDING;
            graphics.text(font, Component.translatable("screen.tco_economy.job_rewards.level", reward.level()), textX, textY, TEXT_COLOR, false);
            textY += LINE_STEP;

            // Wraps at left + 340 - 18 - (left + 42) = 280 pixels, the same width rowHeight()
            // measures with (340 - 60), so the drawn lines match the height computed for the row.
            for (FormattedCharSequence line : font.split(Component.translatable(reward.detailKey()), left + PANEL_WIDTH - 18 - textX)) {
                graphics.text(font, line, textX, textY, MUTED_TEXT_COLOR, false);
                textY += LINE_STEP;
            }

            // Rows stack with a 6-pixel gap, the same gap panelHeight() adds for each row.
            rowY += rowHeight + ROW_GAP;
        }
    }

    private int panelHeight() {
        int rewardsHeight = 0;
        for (RewardEntry reward : rewards(job)) {
            rewardsHeight += rowHeight(reward) + ROW_GAP;
        }
        // With three one-line details, each row is 42 high, so the rewards take 3 * (42 + 6) = 144
        // and the panel is max(188, 38 + 144 + 20 + 16) = 218.
        return Math.max(PANEL_MIN_HEIGHT, CONTENT_TOP + rewardsHeight + BUTTON_HEIGHT + 16);
    }

    private int rowHeight(RewardEntry reward) {
        int textMaxWidth = PANEL_WIDTH - 60;
        // At least one detail line is counted, even when the text wraps to no lines at all, such
        // as an empty translation.
        int detailLines = Math.max(1, font.split(Component.translatable(reward.detailKey()), textMaxWidth).size());
        // The height is the top and bottom padding plus the level line plus the detail lines: one
        // line gives 6*2 + 10 + 10 = 32, which is raised to the 42 minimum, and three lines give
        // 52.
        return Math.max(ROW_MIN_HEIGHT, ROW_PADDING * 2 + LINE_STEP + detailLines * LINE_STEP);
    }

    private static List<RewardEntry> rewards(JobType job) {
        // As a switch expression with no default, it must name every JobType constant, so adding a
        // job type requires adding its reward list here.
        return switch (job) {
            case LUMBERJACK -> List.of(
                    new RewardEntry(10, new ItemStack(Items.IRON_AXE), "screen.tco_economy.job_rewards.lumberjack.10"),
                    new RewardEntry(35, new ItemStack(Items.DIAMOND_AXE), "screen.tco_economy.job_rewards.lumberjack.35"),
                    new RewardEntry(100, new ItemStack(Items.NETHERITE_AXE), "screen.tco_economy.job_rewards.lumberjack.100")
            );
            case MINER -> List.of(
                    new RewardEntry(10, new ItemStack(Items.IRON_PICKAXE), "screen.tco_economy.job_rewards.miner.10"),
                    new RewardEntry(35, new ItemStack(Items.DIAMOND_PICKAXE), "screen.tco_economy.job_rewards.miner.35"),
                    new RewardEntry(100, new ItemStack(Items.NETHERITE_PICKAXE), "screen.tco_economy.job_rewards.miner.100")
            );
            case HUNTER -> List.of(
                    new RewardEntry(10, new ItemStack(Items.BOW), "screen.tco_economy.job_rewards.hunter.10"),
                    new RewardEntry(35, new ItemStack(Items.DIAMOND_SPEAR), "screen.tco_economy.job_rewards.hunter.35"),
                    new RewardEntry(100, new ItemStack(Items.NETHERITE_SWORD), "screen.tco_economy.job_rewards.hunter.100")
            );
            case RANCHER -> List.of(
                    new RewardEntry(10, new ItemStack(Items.IRON_SPEAR), "screen.tco_economy.job_rewards.rancher.10"),
                    new RewardEntry(35, new ItemStack(Items.DIAMOND_SPEAR), "screen.tco_economy.job_rewards.rancher.35"),
                    new RewardEntry(100, new ItemStack(Items.NETHERITE_SPEAR), "screen.tco_economy.job_rewards.rancher.100")
            );
            case FARMER -> List.of(
                    new RewardEntry(10, new ItemStack(Items.IRON_HOE), "screen.tco_economy.job_rewards.farmer.10"),
                    new RewardEntry(35, new ItemStack(Items.DIAMOND_HOE), "screen.tco_economy.job_rewards.farmer.35"),
                    new RewardEntry(100, new ItemStack(Items.NETHERITE_HOE), "screen.tco_economy.job_rewards.farmer.100")
            );
            case BLACKSMITH -> List.of(
                    new RewardEntry(10, new ItemStack(Items.ANVIL), "screen.tco_economy.job_rewards.blacksmith.10"),
                    new RewardEntry(35, new ItemStack(Items.BLAST_FURNACE, 4), "screen.tco_economy.job_rewards.blacksmith.35"),
                    new RewardEntry(100, new ItemStack(Items.NETHERITE_CHESTPLATE), "screen.tco_economy.job_rewards.blacksmith.100")
            );
        };
    }

    private record RewardEntry(int level, ItemStack icon, String detailKey) {
    }
}
