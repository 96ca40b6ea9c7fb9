/*
 * Draws the safe's container screen: a 60-pixel exchange panel on the left, the chest-style
 * storage and player inventory to its right, and a column of conversion option buttons inside the
 * panel. init creates one button per slot of the menu's option limit, and updateOptionButtons then
 * shows, enables and labels them from the menu's current conversion options. That refresh runs at
 * init and on every container tick. Pressing a shown button sends that option's target value
 * through the game mode's inventory button click for this menu's container id.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.menu.PersonalSafeMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public class PersonalSafeScreen extends AbstractContainerScreen<PersonalSafeMenu> {
	/**
	 * The vanilla 54-slot chest texture supplies the storage rows, the player inventory strip and
	 * the single slot frame drawn for the exchange slot.
	 */
	private static final Identifier CONTAINER_BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
	/**
	 * Everything belonging to the storage side (the texture, the title label and the inventory
	 * label) is shifted right by this width.
	 */
	private static final int EXCHANGE_PANEL_WIDTH = 60;
	private static final int BUTTON_X = 7;
	private static final int BUTTON_FIRST_Y = 72;
	private static final int BUTTON_SPACING = 22;
	private static final int BUTTON_WIDTH = 46;
	private static final int BUTTON_HEIGHT = 20;
	private static final int PANEL_COLOR = 0xFFC6C6C6;
	private static final int PANEL_BORDER = 0xFF555555;
	private static final int TEXT_COLOR = 0xFF404040;

	/**
	 * Fixed at the menu's option limit, so options past that limit never get a button; the slots
	 * stay null until init fills them.
	 */
	private final Button[] optionButtons = new Button[PersonalSafeMenu.CONVERSION_OPTION_LIMIT];

	public PersonalSafeScreen(PersonalSafeMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title, menu.getImageWidth(), menu.getImageHeight());
		// The vanilla 8-pixel label inset, measured from the right edge of the exchange panel
		// instead of from the image edge.
		this.titleLabelX = 8 + EXCHANGE_PANEL_WIDTH;
		this.inventoryLabelX = 8 + EXCHANGE_PANEL_WIDTH;
		// Places the inventory label two pixels into the 96-pixel player inventory strip that
		// extractBackground draws at the bottom of the image.
		this.inventoryLabelY = this.imageHeight - 94;
	}

	@Override
	protected void init() {
		// super.init sets leftPos and topPos, which createOptionButton reads for the button
		// bounds, so it has to run before the buttons are built.
		super.init();
		for (int index = 0; index < optionButtons.length; index++) {
			// Buttons stack 22 pixels apart from y 72: option 0 at 72, option 1 at 94, option 2 at
			// 116, all relative to topPos.
			optionButtons[index] = addRenderableWidget(createOptionButton(index, BUTTON_FIRST_Y + index * BUTTON_SPACING));
		}
		// Refreshes right away so the buttons start with their labels and visibility instead of
		// empty, active buttons until the first tick.
		updateOptionButtons();
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		// Refreshing on every tick keeps the buttons in step with any change to the menu's option
		// list while the screen is open.
		updateOptionButtons();
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);

		int left = leftPos;
		int top = topPos;
		int storageLeft = left + EXCHANGE_PANEL_WIDTH;
		// The header is 17 pixels and each storage row is 18, so 3 rows give 71. The top slice of
		// the texture is cut to that height, and the 96-pixel inventory strip from v 126 goes
		// directly below it.
		int storageHeight = menu.getRowCount() * 18 + 17;
		graphics.fill(left, top, left + EXCHANGE_PANEL_WIDTH, top + imageHeight, PANEL_COLOR);
		graphics.outline(left, top, EXCHANGE_PANEL_WIDTH, imageHeight, PANEL_BORDER);
		graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, storageLeft, top, 0.0F, 0.0F, 176, storageHeight, 256, 256);
		graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, storageLeft, top + storageHeight, 0.0F, 126.0F, 176, 96, 256, 256);
		// Copies the 18x18 slot frame at texture (7, 17), one pixel up and left of the exchange
		// slot position, so it surrounds the 16-pixel slot.
		graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, left + PersonalSafeMenu.EXCHANGE_X - 1, top + PersonalSafeMenu.EXCHANGE_Y - 1, 7.0F, 17.0F, 18, 18, 256, 256);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractLabels(graphics, mouseX, mouseY);

		// Centred at x 30, half the 60-pixel panel width; the three lines sit 11 pixels apart.
		drawCenteredLabel(graphics, Component.translatable("container.tco_economy.personal_safe.exchange.line_1"), 30, 6);
		drawCenteredLabel(graphics, Component.translatable("container.tco_economy.personal_safe.exchange.line_2"), 30, 17);
		drawCenteredLabel(graphics, Component.translatable("container.tco_economy.personal_safe.exchange.line_3"), 30, 28);
	}

	private void drawCenteredLabel(GuiGraphicsExtractor graphics, Component label, int centerX, int y) {
		FormattedCharSequence text = label.getVisualOrderText();
		graphics.text(font, text, centerX - font.width(text) / 2, y, TEXT_COLOR, false);
	}

	private Button createOptionButton(int optionIndex, int y) {
		// The label starts empty; updateButton supplies the option's text. Bounds are fixed from
		// leftPos and topPos at creation time.
		return Button.builder(Component.literal(""), button -> pressOption(optionIndex))
				.bounds(leftPos + BUTTON_X, topPos + y, BUTTON_WIDTH, BUTTON_HEIGHT)
				.build();
	}

	private void pressOption(int optionIndex) {
		List<PersonalSafeMenu.ConversionOption> options = menu.getConversionOptions();
		// The option list may have shrunk since the button was shown, and without a client game
		// mode the click cannot be sent.
		if (optionIndex >= options.size() || minecraft == null || minecraft.gameMode == null) {
			return;
		}

		// The option's target value is sent as the button id, not the button's index.
		minecraft.gameMode.handleInventoryButtonClick(menu.containerId, options.get(optionIndex).targetValue());
	}

	private void updateOptionButtons() {
		List<PersonalSafeMenu.ConversionOption> options = menu.getConversionOptions();
		for (int index = 0; index < optionButtons.length; index++) {
			updateButton(optionButtons[index], options, index);
		}
	}

	private static void updateButton(Button button, List<PersonalSafeMenu.ConversionOption> options, int index) {
		// Skips slots that init has not filled yet.
		if (button == null) {
			return;
		}

		// A button past the end of the list is hidden and disabled; its previous label is left in
		// place.
		boolean visible = index < options.size();
		button.visible = visible;
		button.active = visible;
		if (visible) {
			button.setMessage(Component.literal(options.get(index).label()));
		}
	}
}
