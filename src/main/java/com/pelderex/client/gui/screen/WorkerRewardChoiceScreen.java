/*
 * Offers a fixed list of four rewards after a job level, each shown as a row with an item icon and
 * a button. init builds the buttons and drawChoices paints the rows from the same choices list,
 * and both put row i at 58 + 39 * i below the panel top, so the two loops must stay aligned. The
 * mending and silk touch rows are enabled only on milestone levels. Choosing sends a
 * SelectWorkerRewardPayload with the choice id and then closes the screen; Escape does not close
 * it, and the game does not pause.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.item.ModItems;
import com.pelderex.job.JobType;
import com.pelderex.network.SelectWorkerRewardPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class WorkerRewardChoiceScreen extends Screen {
	private static final int PANEL_WIDTH = 336;
	private static final int PANEL_HEIGHT = 214;
	private static final int HEADER_HEIGHT = 24;
	private static final int ROW_WIDTH = 292;
	private static final int ROW_HEIGHT = 32;
	private static final int BUTTON_WIDTH = 166;
	private static final int BUTTON_HEIGHT = 20;
	private static final int PANEL_COLOR = 0xFFE3EBD6;
	private static final int PANEL_DARK = 0xFF4D7F45;
	private static final int PANEL_BORDER = 0xFF254228;
	private static final int ROW_COLOR = 0xFFF0F6E6;
	private static final int ROW_BORDER = 0xFF7EA060;
	private static final int TEXT_COLOR = 0xFF1F3325;
	private static final int MUTED_TEXT_COLOR = 0xFF55705D;

	private final String jobId;
	private final int level;
	private final boolean milestoneLevel;
	private int left;
	private int top;

	public WorkerRewardChoiceScreen(String jobId, int level, boolean milestoneLevel) {
		super(Component.translatable("screen.tco_economy.worker_reward_choice.title"));
		// A null job id becomes an empty string, so JobType.byId never receives null.
		this.jobId = jobId == null ? "" : jobId;
		// The level shown is at least 1; a level of 0 is displayed as 1.
		this.level = Math.max(1, level);
		this.milestoneLevel = milestoneLevel;
	}

	@Override
	protected void init() {
		left = (width - PANEL_WIDTH) / 2;
		top = (height - PANEL_HEIGHT) / 2;

		List<Choice> choices = choices();
		for (int i = 0; i < choices.size(); i++) {
			Choice choice = choices.get(i);
			int rowX = left + 18;
			// Rows are 39 pixels apart: a 32-pixel row plus a 7-pixel gap. The fourth row starts
			// at top + 175 and ends at 207, inside the 214-pixel panel.
			int rowY = top + 58 + i * 39;
			Button button = Button.builder(Component.translatable(choice.labelKey()), pressed -> choose(choice.id()))
					.bounds(rowX + 34, rowY + 6, BUTTON_WIDTH, BUTTON_HEIGHT)
					.build();
			// Unavailable choices are still listed, but their buttons cannot be pressed.
			button.active = choice.available();
			addRenderableWidget(button);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		drawPanel(graphics);
		drawChoices(graphics);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		// Escape is ignored, so the screen stays open until a choice is made or another screen
		// replaces it.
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
		// A 2-pixel border line along the bottom of the header band.
		graphics.fill(left, top + HEADER_HEIGHT - 2, left + PANEL_WIDTH, top + HEADER_HEIGHT, PANEL_BORDER);

		drawCenteredText(graphics, title, left + PANEL_WIDTH / 2, top + 8, 0xFFFFFFFF);
		drawCenteredText(graphics, Component.translatable("screen.tco_economy.worker_reward_choice.subtitle",
				jobName().getString(), level), left + PANEL_WIDTH / 2, top + 35, TEXT_COLOR);
		// The hint appears only on non-milestone levels, where the last two choices are disabled.
		if (!milestoneLevel) {
			drawCenteredText(graphics, Component.translatable("screen.tco_economy.worker_reward_choice.milestone_hint"),
					left + PANEL_WIDTH / 2, top + 47, MUTED_TEXT_COLOR);
		}
	}

	private void drawChoices(GuiGraphicsExtractor graphics) {
		List<Choice> choices = choices();
		for (int i = 0; i < choices.size(); i++) {
			Choice choice = choices.get(i);
			int rowX = left + 18;
			int rowY = top + 58 + i * 39;
			// Disabled choices get a greyer row fill.
			int rowColor = choice.available() ? ROW_COLOR : 0xFFD4DACB;
			graphics.fill(rowX, rowY, rowX + ROW_WIDTH, rowY + ROW_HEIGHT, rowColor);
			graphics.outline(rowX, rowY, ROW_WIDTH, ROW_HEIGHT, ROW_BORDER);
			graphics.item(choice.icon(), rowX + 8, rowY + 8);
		}
	}

	private Component jobName() {
		JobType job = JobType.byId(jobId);
		// An id that JobType does not recognise is shown as "?".
		return job == null ? Component.literal("?") : Component.translatable(job.titleKey());
	}

	private void drawCenteredText(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
		graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
	}

	private List<Choice> choices() {
		// The list order sets each row's position, and each id is sent unchanged in the payload.
		return List.of(
				new Choice("dins", "screen.tco_economy.worker_reward_choice.dins", new ItemStack(ModItems.COIN_50_MINES), true),
				new Choice("random_book", "screen.tco_economy.worker_reward_choice.random_book", new ItemStack(Items.ENCHANTED_BOOK), true),
				new Choice("mending_book", "screen.tco_economy.worker_reward_choice.mending_book", new ItemStack(Items.ENCHANTED_BOOK), milestoneLevel),
				new Choice("silk_touch_book", "screen.tco_economy.worker_reward_choice.silk_touch_book", new ItemStack(Items.ENCHANTED_BOOK), milestoneLevel)
		);
	}

	private void choose(String rewardId) {
		ClientPlayNetworking.send(new SelectWorkerRewardPayload(rewardId));
		// The screen closes after sending; the null check skips closing when no client is
		// attached.
		if (minecraft != null) {
			minecraft.setScreenAndShow(null);
		}
	}

	/**
	 * id is the value sent to the server, labelKey is the button's translation key, and available
	 * sets whether the button is active and how the row is coloured.
	 */
	private record Choice(String id, String labelKey, ItemStack icon, boolean available) {
	}
}
