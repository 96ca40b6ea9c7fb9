/*
 * Shows the player's quests grouped by period, with one tab button per period and a scrollable
 * list of rows, each row carrying a complete button. Layout is derived from the entries, the
 * selected period and the scroll offset. init centres the panel using panelHeight, and
 * rebuildWidgets is called whenever any of those three change, so the buttons track the rows.
 * drawEntries and addQuestButtons step through the rows with the same rowY arithmetic, and
 * rowHeight wraps text at the same width drawEntries uses, so a change to one has to be mirrored
 * in the others. Pressing complete sends a CompleteQuestPayload; the list changes only when
 * updateEntries is given new entries.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.network.CompleteQuestPayload;
import com.pelderex.network.OpenQuestBookPayload;
import com.pelderex.quest.QuestPeriod;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class QuestBookScreen extends Screen {
	private static final int PANEL_WIDTH = 320;
	private static final int PANEL_MIN_HEIGHT = 196;
	private static final int ENTRY_START_Y = 61;
	private static final int ROW_MIN_HEIGHT = 72;
	private static final int ROW_GAP = 8;
	private static final int ROW_PADDING_Y = 6;
	private static final int LINE_STEP = 10;
	private static final int SECTION_GAP = 2;
	private static final int TEXT_COLOR = 0xFF1F3325;
	private static final int MUTED_TEXT_COLOR = 0xFF55705D;
	private static final int PANEL_COLOR = 0xFFDDEACF;
	private static final int PANEL_DARK = 0xFF5E8E45;
	private static final int PANEL_BORDER = 0xFF2E4F2F;
	private static final int ROW_COLOR = 0xFFEAF4D9;
	private static final int ROW_BORDER = 0xFF83A65F;
	private static final int COMPLETED_COLOR = 0xFF2F7D32;
	private static final int BUTTON_WIDTH = 76;
	private static final int BUTTON_HEIGHT = 20;
	private static final int PERIOD_BUTTON_WIDTH = 82;
	/**
	 * Tab x positions are 105 pixels apart with 82-pixel buttons. addPeriodButtons indexes this
	 * array once per QuestPeriod value, so it needs at least one offset per value.
	 */
	private static final int[] PERIOD_BUTTON_X_OFFSETS = {14, 119, 224};

	private final List<OpenQuestBookPayload.Entry> entries = new ArrayList<>();
	private final List<Button> questButtons = new ArrayList<>();
	/**
	 * Starts on DAILY and survives rebuilds, because init never resets it.
	 */
	private QuestPeriod selectedPeriod = QuestPeriod.DAILY;
	private int left;
	private int top;
	/**
	 * Pixels the entry list is scrolled down, kept between 0 and maxScroll.
	 */
	private int scrollOffset;

	public QuestBookScreen(List<OpenQuestBookPayload.Entry> entries) {
		super(Component.translatable("screen.tco_economy.quest_book.title"));
		// Entries are copied into this screen's own list, which updateEntries later clears and
		// refills.
		this.entries.addAll(entries);
	}

	public void updateEntries(List<OpenQuestBookPayload.Entry> newEntries) {
		entries.clear();
		entries.addAll(newEntries);
		// Rebuilds only once the screen has a client and a size; before that, init lays everything
		// out when the screen opens.
		if (minecraft != null && width > 0 && height > 0) {
			rebuildWidgets();
		}
	}

	@Override
	protected void init() {
		left = (width - PANEL_WIDTH) / 2;
		// Vertical centring depends on panelHeight, which grows with the selected period's rows
		// and is capped by the window height.
		top = (height - panelHeight()) / 2;
		// New entries or a smaller window can lower maxScroll, so the kept offset is clamped down
		// to it.
		scrollOffset = Math.min(scrollOffset, maxScroll());

		addPeriodButtons();
		addQuestButtons();
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		int maxScroll = maxScroll();
		// When the list fits, or the cursor is outside the row viewport, the scroll is left to the
		// default handling.
		if (maxScroll <= 0 || !isInsideEntries(mouseX, mouseY)) {
			return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		}

		int previous = scrollOffset;
		// Each notch moves 18 pixels, and scrolling up lowers the offset: scrollY 1.0 at offset 40
		// gives 22, and at offset 10 it clamps to 0.
		scrollOffset = clampScroll(scrollOffset - (int) Math.round(scrollY * 18));
		// A rebuild moves the buttons with the rows. If clamping left the offset unchanged, the
		// event is passed on instead.
		if (scrollOffset != previous) {
			rebuildWidgets();
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// The panel and rows are drawn before super, so the widgets render on top of them.
		drawPanel(graphics);
		drawEntries(graphics);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	private void addPeriodButtons() {
		for (int i = 0; i < QuestPeriod.values().length; i++) {
			// byButtonIndex decides which period each tab position gets, so QuestPeriod controls
			// the tab order.
			QuestPeriod period = QuestPeriod.byButtonIndex(i);
			Button button = addRenderableWidget(Button.builder(Component.translatable(period.titleKey()), pressed -> {
				selectedPeriod = period;
				// A different period has a different list height, so scrolling restarts at the
				// top.
				scrollOffset = 0;
				rebuildWidgets();
			}).bounds(left + PERIOD_BUTTON_X_OFFSETS[i], top + 28, PERIOD_BUTTON_WIDTH, BUTTON_HEIGHT).build());
			// The selected period's tab is disabled to mark it.
			button.active = selectedPeriod != period;
		}
	}

	private void addQuestButtons() {
		questButtons.clear();
		List<OpenQuestBookPayload.Entry> visibleEntries = visibleEntries();
		int viewportTop = entriesViewportTop();
		int viewportBottom = entriesViewportBottom();
		int rowY = viewportTop - scrollOffset;

		for (int i = 0; i < visibleEntries.size(); i++) {
			OpenQuestBookPayload.Entry entry = visibleEntries.get(i);
			int rowHeight = rowHeight(entry);
			int buttonY = rowY + (rowHeight - BUTTON_HEIGHT) / 2;
			// A button is only added when its row meets the viewport and the whole button fits
			// inside it. The scissor is off before widgets render, so a partly scrolled button
			// would otherwise show outside the list.
			if (rowY + rowHeight >= viewportTop && rowY <= viewportBottom && buttonY >= viewportTop && buttonY + BUTTON_HEIGHT <= viewportBottom) {
				Button button = Button.builder(buttonLabel(entry), pressed -> complete(entry))
						.bounds(questButtonX(), buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
						.build();
				// Claimable only when progress has reached the target and the quest is not yet
				// completed.
				button.active = !entry.completed() && entry.progress() >= entry.target();
				questButtons.add(addRenderableWidget(button));
			}
			// Steps exactly as drawEntries does: row height plus an 8-pixel gap.
			rowY += rowHeight + ROW_GAP;
		}
	}

	private void drawPanel(GuiGraphicsExtractor graphics) {
		int panelHeight = panelHeight();
		graphics.fill(left, top, left + PANEL_WIDTH, top + panelHeight, PANEL_COLOR);
		graphics.outline(left, top, PANEL_WIDTH, panelHeight, PANEL_BORDER);
		graphics.fill(left, top, left + PANEL_WIDTH, top + 22, PANEL_DARK);
		drawCenteredText(graphics, title, left + PANEL_WIDTH / 2, top + 7, 0xFFFFFFFF);
		graphics.text(font, Component.translatable("screen.tco_economy.quest_book.subtitle"), left + 14, top + 53, MUTED_TEXT_COLOR, false);
	}

	private void drawEntries(GuiGraphicsExtractor graphics) {
		List<OpenQuestBookPayload.Entry> visibleEntries = visibleEntries();
		if (visibleEntries.isEmpty()) {
			drawCenteredText(graphics, Component.translatable("screen.tco_economy.quest_book.empty"), left + PANEL_WIDTH / 2, top + 93, MUTED_TEXT_COLOR);
			return;
		}

		int viewportTop = entriesViewportTop();
		int viewportBottom = entriesViewportBottom();
		int rowY = viewportTop - scrollOffset;
		// Clips row drawing to the viewport so rows scrolled partly out of view are cut at its
		// edges.
		graphics.enableScissor(left + 12, viewportTop, left + PANEL_WIDTH - 12, viewportBottom);
		for (int i = 0; i < visibleEntries.size(); i++) {
			OpenQuestBookPayload.Entry entry = visibleEntries.get(i);
			int rowX = left + 12;
			int rowHeight = rowHeight(entry);
			if (rowY + rowHeight >= viewportTop && rowY <= viewportBottom) {
				graphics.fill(rowX, rowY, left + PANEL_WIDTH - 12, rowY + rowHeight, ROW_COLOR);
				graphics.outline(rowX, rowY, PANEL_WIDTH - 24, rowHeight, ROW_BORDER);

				int titleColor = entry.completed() ? COMPLETED_COLOR : TEXT_COLOR;
				int textX = rowX + 6;
				// textX is left + 18, the same x rowHeight measures with, so the wrapping matches
				// the reserved height.
				int textMaxWidth = questTextMaxWidth(textX);
				int textY = rowY + ROW_PADDING_Y;
				textY = drawWrappedText(graphics, Component.translatable(entry.titleKey(), entry.level()), textX, textY, textMaxWidth, titleColor);
				textY += SECTION_GAP;
				textY = drawWrappedText(graphics, Component.translatable(entry.descriptionKey(), entry.target()), textX, textY, textMaxWidth, MUTED_TEXT_COLOR);
				textY += SECTION_GAP;
				// For example, "3/10 - " followed by the reward text.
				String progress = entry.progress() + "/" + entry.target() + " - " + entry.rewardText();
				textY = drawWrappedText(graphics, Component.literal(progress), textX, textY, textMaxWidth, MUTED_TEXT_COLOR);
				textY += SECTION_GAP;
				drawWrappedText(graphics, timerLabel(entry), textX, textY, textMaxWidth, entry.completed() ? COMPLETED_COLOR : MUTED_TEXT_COLOR);
			}
			rowY += rowHeight + ROW_GAP;
		}
		graphics.disableScissor();
		drawScrollbar(graphics);
	}

	private int panelHeight() {
		// Content needs 61 pixels above the rows and 12 below them; an empty period uses the
		// minimum height.
		int contentHeight = visibleEntries().isEmpty() ? PANEL_MIN_HEIGHT : ENTRY_START_Y + rowsHeight() + 12;
		int maxPanelHeight = Math.max(PANEL_MIN_HEIGHT, height - 40);
		// The result is at least 196 and at most the window height minus 40, but never below 196
		// on short windows: with height 300 and content 400 it is 260.
		return Math.min(Math.max(PANEL_MIN_HEIGHT, contentHeight), maxPanelHeight);
	}

	private int rowHeight(OpenQuestBookPayload.Entry entry) {
		int textMaxWidth = questTextMaxWidth(left + 18);
		// Wraps at the width left of the button, starting from left + 18.
		int lineCount = wrappedLineCount(Component.translatable(entry.titleKey(), entry.level()), textMaxWidth);
		lineCount += wrappedLineCount(Component.translatable(entry.descriptionKey(), entry.target()), textMaxWidth);
		lineCount += wrappedLineCount(Component.literal(entry.progress() + "/" + entry.target() + " - " + entry.rewardText()), textMaxWidth);
		lineCount += wrappedLineCount(timerLabel(entry), textMaxWidth);
		// Four sections have three gaps between them. Four single-line sections give 40 + 6 = 46,
		// plus 12 pixels of padding is 58, which is raised to the 72 minimum.
		int textHeight = lineCount * LINE_STEP + SECTION_GAP * 3;
		return Math.max(ROW_MIN_HEIGHT, ROW_PADDING_Y * 2 + textHeight);
	}

	private int drawWrappedText(GuiGraphicsExtractor graphics, Component text, int x, int y, int maxWidth, int color) {
		for (FormattedCharSequence line : font.split(text, maxWidth)) {
			graphics.text(font, line, x, y, color, false);
			y += LINE_STEP;
		}
		return y;
	}

	private void drawCenteredText(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
		graphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
	}

	private int wrappedLineCount(Component text, int maxWidth) {
		// Counts at least one line per section, so even an empty text reserves a line in the row
		// height.
		return Math.max(1, font.split(text, maxWidth).size());
	}

	private int rowsHeight() {
		List<OpenQuestBookPayload.Entry> visibleEntries = visibleEntries();
		if (visibleEntries.isEmpty()) {
			return 0;
		}

		int rowsHeight = 0;
		for (OpenQuestBookPayload.Entry entry : visibleEntries) {
			rowsHeight += rowHeight(entry) + ROW_GAP;
		}
		// n rows have n - 1 gaps, so the trailing gap is removed.
		return Math.max(0, rowsHeight - ROW_GAP);
	}

	private int entriesViewportTop() {
		return top + ENTRY_START_Y;
	}

	private int entriesViewportBottom() {
		return top + panelHeight() - 12;
	}

	private int entriesViewportHeight() {
		// Kept at 1 or more because drawScrollbar divides by a value that is at least this height.
		return Math.max(1, entriesViewportBottom() - entriesViewportTop());
	}

	private int maxScroll() {
		return Math.max(0, rowsHeight() - entriesViewportHeight());
	}

	private int clampScroll(int value) {
		return Math.max(0, Math.min(maxScroll(), value));
	}

	private boolean isInsideEntries(double mouseX, double mouseY) {
		return mouseX >= left + 12
				&& mouseX <= left + PANEL_WIDTH - 12
				&& mouseY >= entriesViewportTop()
				&& mouseY <= entriesViewportBottom();
	}

	private void drawScrollbar(GuiGraphicsExtractor graphics) {
		int maxScroll = maxScroll();
		if (maxScroll <= 0) {
			return;
		}

		int trackX = left + PANEL_WIDTH - 9;
		int trackTop = entriesViewportTop();
		int trackHeight = entriesViewportHeight();
		// The thumb is proportional to the visible fraction: a 120-pixel track over 300 pixels of
		// rows gives 120 * 120 / 300 = 48, and it is never below 14.
		int thumbHeight = Math.max(14, (trackHeight * trackHeight) / Math.max(trackHeight, rowsHeight()));
		// Maps the offset linearly, so at maxScroll the thumb touches the bottom of the track;
		// maxScroll is positive here, so the division is defined.
		int thumbY = trackTop + ((trackHeight - thumbHeight) * scrollOffset) / maxScroll;
		graphics.fill(trackX, trackTop, trackX + 3, trackTop + trackHeight, 0x3355705D);
		graphics.fill(trackX, thumbY, trackX + 3, thumbY + thumbHeight, ROW_BORDER);
	}

	private int questButtonX() {
		// Right-aligned with a 16-pixel margin, at left + 228.
		return left + PANEL_WIDTH - BUTTON_WIDTH - 16;
	}

	private int questTextMaxWidth(int textX) {
		// Text stops 8 pixels before the button: from left + 18 that leaves 202 pixels.
		return Math.max(0, questButtonX() - textX - 8);
	}

	private List<OpenQuestBookPayload.Entry> visibleEntries() {
		return entries.stream()
				.filter(entry -> QuestPeriod.byId(entry.periodId()) == selectedPeriod)
				.toList();
	}

	private static Component buttonLabel(OpenQuestBookPayload.Entry entry) {
		// The label reads in progress while the target is not reached, locked once the quest is
		// completed, and complete when the quest can be claimed.
		if (!entry.completed() && entry.progress() < entry.target()) {
			return Component.translatable("screen.tco_economy.quest_book.in_progress");
		}
		return Component.translatable(entry.completed() ? "screen.tco_economy.quest_book.locked" : "screen.tco_economy.quest_book.complete");
	}

	private static void complete(OpenQuestBookPayload.Entry entry) {
		// Completed entries send nothing; their button is inactive as well.
		if (!entry.completed()) {
			ClientPlayNetworking.send(new CompleteQuestPayload(entry.id()));
		}
	}

	private static Component timerLabel(OpenQuestBookPayload.Entry entry) {
		// Computed from the wall clock on every call, so the countdown keeps updating as the
		// screen redraws; a reset time already passed shows zero.
		long remainingSeconds = Math.max(0L, entry.nextResetEpochSecond() - Instant.now().getEpochSecond());
		return Component.translatable("screen.tco_economy.quest_book.next_rotation", formatDuration(remainingSeconds));
	}

	private static String formatDuration(long totalSeconds) {
		// 90061 seconds format as "1d 01:01:01" and 3725 as "01:02:05"; the days part appears only
		// from one day up.
		long days = totalSeconds / 86400L;
		long hours = (totalSeconds % 86400L) / 3600L;
		long minutes = (totalSeconds % 3600L) / 60L;
		long seconds = totalSeconds % 60L;
		if (days > 0L) {
			return String.format(Locale.ROOT, "%dd %02d:%02d:%02d", days, hours, minutes, seconds);
		}
		return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
	}
}
