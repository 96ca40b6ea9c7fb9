/*
 * Draws the client view of a large safe menu in one of two layouts, chosen by menu.showsStorage().
 * One is a scrollable storage grid with the full player inventory; the other is a key panel with
 * key slots, open/close/break buttons, lock status, a last-opened line and key-owner tooltips.
 * Layout offsets and state flags come from LargeSafeMenu, while owner names and slot colors come
 * from the LargeSafeBlockEntity found in the client level at the menu's safe position. Button
 * presses and scrolling reach the server only as inventory button ids sent through pressButton.
 * Button state is recomputed in init and on each container tick.
 */
package com.pelderex.client.gui.screen;

import com.pelderex.block.LargeSafeBlockEntity;
import com.pelderex.item.LargeSafeKeyItem;
import com.pelderex.menu.LargeSafeMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LargeSafeScreen extends AbstractContainerScreen<LargeSafeMenu> {
    private static final Identifier CONTAINER_BACKGROUND =
            Identifier.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int PANEL_COLOR = 0xFFC6C6C6;
    private static final int PANEL_BORDER = 0xFF555555;
    private static final int SLOT_BORDER = 0xFF6A6A6A;
    private static final int LOCKED_BORDER = 0xFFE53935;
    private static final int MATCH_BORDER = 0xFF43A047;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int SCROLLBAR_GAP = 4;

    /**
     * These stay null in the storage layout because init returns before creating them, and
     * updateButtons checks for that.
     */
    private Button openButton;
    private Button closeButton;
    private Button breakButton;

    public LargeSafeScreen(LargeSafeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, menu.getImageWidth(), menu.getImageHeight());
        // The default labels are moved off screen; custom labels are drawn instead.
        this.titleLabelX = 8;
        this.titleLabelY = -100;
        this.inventoryLabelX = menu.getPlayerInventoryX();
        this.inventoryLabelY = -100;
    }

    @Override
    protected void init() {
        // super.init sets leftPos and topPos, which the button bounds below depend on.
        super.init();
        if (menu.showsStorage()) {
            return;
        }

        openButton = addRenderableWidget(Button.builder(
                        Component.translatable("container.tco_economy.large_safe.open"),
                        button -> pressButton(LargeSafeMenu.OPEN_BUTTON))
                .bounds(leftPos + menu.getOpenButtonX(), topPos + LargeSafeMenu.BUTTON_Y, LargeSafeMenu.BUTTON_WIDTH, LargeSafeMenu.BUTTON_HEIGHT)
                .build());
        closeButton = addRenderableWidget(Button.builder(
                        Component.translatable("container.tco_economy.large_safe.close"),
                        button -> pressButton(LargeSafeMenu.CLOSE_BUTTON))
                .bounds(leftPos + menu.getCloseButtonX(), topPos + LargeSafeMenu.BUTTON_Y, LargeSafeMenu.BUTTON_WIDTH, LargeSafeMenu.BUTTON_HEIGHT)
                .build());
        breakButton = addRenderableWidget(Button.builder(
                        Component.translatable("container.tco_economy.large_safe.break"),
                        button -> pressButton(LargeSafeMenu.BREAK_BUTTON))
                .bounds(leftPos + menu.getBreakButtonX(), topPos + LargeSafeMenu.BUTTON_Y, LargeSafeMenu.BUTTON_WIDTH, LargeSafeMenu.BUTTON_HEIGHT)
                .build());
        updateButtons();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Re-evaluated every tick because lock, arming and key state change as the menu syncs.
        updateButtons();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int x = leftPos;
        int y = topPos;

        // A flat panel covers the area, and only single slot frames are taken from the chest
        // texture.
        graphics.fill(x, y, x + imageWidth, y + imageHeight, PANEL_COLOR);
        graphics.outline(x, y, imageWidth, imageHeight, PANEL_BORDER);

        if (menu.showsStorage()) {
            drawStorage(graphics);
            drawScrollbar(graphics);
        } else {
            drawKeySlots(graphics, mouseX, mouseY);
        }
        drawPlayerInventory(graphics);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Label drawing here uses coordinates relative to leftPos and topPos. That is why the
        // helpers below use menu offsets and imageWidth without adding the screen position.
        super.extractLabels(graphics, mouseX, mouseY);
        drawStorageLabels(graphics);
        drawStatus(graphics);
        drawLastAction(graphics);
        drawKeyOwnerTooltip(graphics, mouseX, mouseY);
    }

    private void pressButton(int buttonId) {
        // Without a game mode there is nothing to send the click through, so the press is dropped.
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }

        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    private void updateButtons() {
        if (openButton != null) {
            // Open is allowed while arming. Otherwise a locked safe needs inserted keys that match
            // its lock, and an unlocked one needs view permission. The text turns green or dark
            // gray to match.
            boolean canOpen = menu.isArming()
                    || (menu.isLocked() ? menu.matchesLock() : menu.canViewStorage());
            openButton.active = canOpen;
            openButton.setMessage(Component.translatable("container.tco_economy.large_safe.open")
                    .withStyle(canOpen ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        }
        if (closeButton != null) {
            // Close is refused on a locked safe, and while arming it also needs an inserted key.
            closeButton.active = !menu.isLocked() && (!menu.isArming() || menu.hasInsertedKey());
        }
        if (breakButton != null) {
            // Break needs matching keys. Its label switches to the confirm text while the menu
            // reports a pending confirmation.
            breakButton.active = menu.matchesLock();
            breakButton.setMessage(Component.translatable(menu.isBreakConfirming()
                    ? "container.tco_economy.large_safe.break_confirm"
                    : "container.tco_economy.large_safe.break"));
        }
    }

    private void drawKeySlots(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        for (int slot = 0; slot < menu.getKeySlotCount(); slot++) {
            int slotX = leftPos + menu.getKeySlotX(slot);
            int slotY = topPos + menu.getKeySlotY(slot);
            // Copies one 18x18 slot frame from the chest texture at u 7, v 17, shifted one pixel
            // up and left so the 16-px slot area sits inside it.
            graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, slotX - 1, slotY - 1, 7.0F, 17.0F, 18, 18, 256, 256);
            graphics.outline(slotX - 1, slotY - 1, 18, 18, getKeyBorderColor(slot));
        }
    }

    private int getKeyBorderColor(int slot) {
        // Checks run in priority order. Matching keys on a locked safe give green, and any other
        // locked or arming state gives red. Only an idle safe shows the slot owner's color, or
        // gray when the safe or the owner name is missing.
        if (menu.isLocked() && menu.matchesLock()) {
            return MATCH_BORDER;
        }
        if (menu.isArming() || menu.isLocked()) {
            return LOCKED_BORDER;
        }

        LargeSafeBlockEntity safe = getClientSafe();
        if (safe == null || getOwnerName(slot).isBlank()) {
            return SLOT_BORDER;
        }
        return safe.getColorForSlot(slot);
    }

    private void drawStorage(GuiGraphicsExtractor graphics) {
        int storageX = leftPos + menu.getStorageX();
        int storageY = topPos + menu.getStorageY();
        drawSlotGrid(graphics, storageX, storageY, LargeSafeMenu.STORAGE_COLUMNS, LargeSafeMenu.STORAGE_ROWS);
    }

    private void drawScrollbar(GuiGraphicsExtractor graphics) {
        int x = getScrollbarX();
        int y = getScrollbarY();
        int height = getScrollbarHeight();
        int thumbHeight = getScrollbarThumbHeight();
        int thumbY = getScrollbarThumbY(y, height, thumbHeight);

        graphics.fill(x, y, x + SCROLLBAR_WIDTH, y + height, 0xFF9A9A9A);
        graphics.outline(x, y, SCROLLBAR_WIDTH, height, 0xFF5A5A5A);
        // The thumb is lighter when the menu allows scrolling and darker otherwise.
        graphics.fill(x + 1, thumbY, x + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight,
                menu.canScrollStorage() ? 0xFFE0E0E0 : 0xFFB8B8B8);
        graphics.outline(x + 1, thumbY, SCROLLBAR_WIDTH - 2, thumbHeight, 0xFF707070);
    }

    private void drawPlayerInventory(GuiGraphicsExtractor graphics) {
        int inventoryX = leftPos + menu.getPlayerInventoryX();
        int inventoryY = topPos + menu.getPlayerInventoryY();

        // The storage layout draws three inventory rows plus the hotbar 58 px below their top. The
        // key layout draws a single row of nine slots.
        if (menu.showsStorage()) {
            drawSlotGrid(graphics, inventoryX, inventoryY, 9, 3);
            drawSlotGrid(graphics, inventoryX, inventoryY + 58, 9, 1);
            return;
        }

        drawSlotGrid(graphics, inventoryX, inventoryY, 9, 1);
    }

    private void drawSlotGrid(GuiGraphicsExtractor graphics, int x, int y, int columns, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int slotX = x + column * LargeSafeMenu.SLOT_SIZE;
                int slotY = y + row * LargeSafeMenu.SLOT_SIZE;
                graphics.blit(RenderPipelines.GUI_TEXTURED, CONTAINER_BACKGROUND, slotX - 1, slotY - 1, 7.0F, 17.0F, 18, 18, 256, 256);
            }
        }
    }

    private void drawStatus(GuiGraphicsExtractor graphics) {
        if (menu.showsStorage()) {
            return;
        }

        String status;
        int color = TEXT_COLOR;
        if (menu.isLocked()) {
            // Shows a green ready status when the inserted keys match the lock, and a red locked
            // status otherwise.
            if (menu.matchesLock()) {
                status = Component.translatable("container.tco_economy.large_safe.ready").getString();
                color = MATCH_BORDER;
            } else {
                status = Component.translatable("container.tco_economy.large_safe.locked").getString();
                color = LOCKED_BORDER;
            }
        } else if (menu.isArming()) {
            status = Component.translatable("container.tco_economy.large_safe.arming").getString();
            color = LOCKED_BORDER;
        } else {
            return;
        }

        // The status sits 8 px under the last key row. Nothing is drawn for an unlocked safe that
        // is not arming.
        int y = LargeSafeMenu.KEY_Y + menu.getKeyRows() * LargeSafeMenu.SLOT_SIZE + 8;
        graphics.text(font, status, imageWidth / 2 - font.width(status) / 2, y, color, false);
    }

    private void drawLastAction(GuiGraphicsExtractor graphics) {
        LargeSafeBlockEntity safe = getClientSafe();
        if (menu.showsStorage() || safe == null) {
            return;
        }

        String lastOpenedBy = safe.getLastOpenedByText();
        // A blank name is replaced by the translated nobody text before being inserted into the
        // last_opened message.
        String value = lastOpenedBy.isBlank()
                ? Component.translatable("container.tco_economy.large_safe.nobody").getString()
                : lastOpenedBy;
        String label = Component.translatable("container.tco_economy.large_safe.last_opened", value)
                .getString();
        graphics.text(font, label, imageWidth / 2 - font.width(label) / 2, menu.getLastActionY(), TEXT_COLOR, false);
    }

    private void drawStorageLabels(GuiGraphicsExtractor graphics) {
        if (!menu.showsStorage()) {
            return;
        }

        // In the storage layout the title sits above the grid and the inventory label 11 px above
        // the player slots, replacing the default labels moved off screen.
        graphics.text(font, title, menu.getStorageX(), 6, TEXT_COLOR, false);
        graphics.text(font, playerInventoryTitle, menu.getPlayerInventoryX(), menu.getPlayerInventoryY() - 11, TEXT_COLOR, false);
    }

    private void drawKeyOwnerTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menu.showsStorage()) {
            return;
        }

        for (int slot = 0; slot < menu.getKeySlotCount(); slot++) {
            int slotX = menu.getKeySlotX(slot);
            int slotY = menu.getKeySlotY(slot);
            // isHovering takes these menu-relative coordinates and adds the screen position
            // itself.
            if (!isHovering(slotX, slotY, 16, 16, mouseX, mouseY)) {
                continue;
            }

            String ownerName = getOwnerName(slot);
            if (!ownerName.isBlank()) {
                graphics.setComponentTooltipForNextFrame(
                        font,
                        List.of(Component.translatable(
                                "container.tco_economy.large_safe.owner",
                                ownerName
                        )),
                        mouseX,
                        mouseY
                );
            }
            // Stops at the first hovered slot, whether or not that slot has an owner.
            return;
        }
    }

    /**
     * Prefers the owner name the safe stores for this slot and falls back to the name on the key
     * item in it. Returns an empty string when the slot holds no large safe key.
     */
    private String getOwnerName(int slot) {
        LargeSafeBlockEntity safe = getClientSafe();
        if (safe != null) {
            String ownerName = safe.getOwnerNameForSlot(slot);
            if (!ownerName.isBlank()) {
                return ownerName;
            }
        }

        ItemStack stack = menu.getKeyStack(slot);
        return LargeSafeKeyItem.isLargeSafeKey(stack) ? LargeSafeKeyItem.getOwnerName(stack) : "";
    }

    private LargeSafeBlockEntity getClientSafe() {
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        // The instanceof pattern yields null both when no block entity exists at the position and
        // when it is some other type.
        return minecraft.level.getBlockEntity(menu.getSafePos()) instanceof LargeSafeBlockEntity safe
                ? safe
                : null;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (menu.canScrollStorage() && scrollY != 0.0D) {
            // A positive scrollY (wheel turned up) moves one row toward row 0. The event is
            // consumed so the default handling does not also act on it.
            int direction = scrollY > 0.0D ? -1 : 1;
            scrollTo(menu.getScrollRow() + direction);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks on the track in the storage layout jump the view. Every other click
        // goes to the normal handling.
        if (menu.showsStorage() && event.button() == 0 && isOverScrollbar(event.x(), event.y())) {
            scrollTo(rowForScrollbarClick(event.y()));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void scrollTo(int row) {
        // The row is clamped to the range 0 to max and applied to the client menu at once so the
        // redraw is immediate. It is then sent so the server menu follows.
        int clamped = Math.max(0, Math.min(row, menu.getMaxScrollRow()));
        menu.scrollTo(clamped);
        // Button ids from 1000 upward carry the scroll row to the server.
        pressButton(LargeSafeMenu.SCROLL_TO_BUTTON_BASE + clamped);
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        int x = getScrollbarX();
        int y = getScrollbarY();
        return mouseX >= x && mouseX < x + SCROLLBAR_WIDTH
                && mouseY >= y && mouseY < y + getScrollbarHeight();
    }

    private int rowForScrollbarClick(double mouseY) {
        int y = getScrollbarY();
        int height = getScrollbarHeight();
        int thumbHeight = getScrollbarThumbHeight();
        // Travel is kept at least 1 so the division below cannot be by zero when the thumb fills
        // the track.
        int travel = Math.max(1, height - thumbHeight);
        // The cursor is treated as the thumb's center and clamped to the track. Example: track 54,
        // thumb 18, travel 36, max row 6, click 36 px below the top gives relative = 36 - 9 = 27,
        // then 27 / 36 * 6 = 4.5, which rounds to row 5.
        double relative = Math.max(0.0D, Math.min(mouseY - y - thumbHeight / 2.0D, travel));
        return (int) Math.round(relative / travel * menu.getMaxScrollRow());
    }

    private int getScrollbarX() {
        // The track starts 162 px right of the storage grid's left edge, plus the gap.
        return leftPos + menu.getStorageX() + 162 + SCROLLBAR_GAP;
    }

    private int getScrollbarY() {
        return topPos + menu.getStorageY();
    }

    private int getScrollbarHeight() {
        // The track height is fixed regardless of how many rows the storage has.
        return 54;
    }

    private int getScrollbarThumbHeight() {
        int height = getScrollbarHeight();
        // Thumb height is the visible share of all storage rows, multiplied before the integer
        // division, with a 16-px floor. Example: 3 visible rows of 9 total give 54 * 3 / 9 = 18.
        return Math.max(16, height * LargeSafeMenu.STORAGE_ROWS / menu.getStorageTotalRows());
    }

    private int getScrollbarThumbY(int y, int height, int thumbHeight) {
        // With scrolling unavailable, the thumb rests at the top of the track.
        if (!menu.canScrollStorage()) {
            return y;
        }

        int travel = height - thumbHeight;
        // The thumb offset is the travel scaled by the current row's share of the maximum row, so
        // row 0 sits at the top and the maximum row at the bottom.
        return y + Math.round(travel * (float) menu.getScrollRow() / menu.getMaxScrollRow());
    }
}
