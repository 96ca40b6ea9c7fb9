/*
 * Runs a large safe's container menu on server and client in one of two modes, chosen when the
 * menu opens. In key mode, security keys go into a row-wrapped grid and the open, close and break
 * buttons drive the safe's lock. In storage mode, a three-row window scrolls over the safe's
 * storage container. The server builds the menu around the block entity, its key container and
 * per-player data; the client builds it from OpeningData with empty local containers that menu
 * sync fills. Slots are indexed as key slots, then storage slots, then player slots, and
 * quickMoveStack and the layout getters depend on those ranges. The lock state lives in the block
 * entity and reaches the menu as six synced data values plus a synced scroll row.
 */
package com.pelderex.menu;

import com.pelderex.block.LargeSafeBlockEntity;
import com.pelderex.item.LargeSafeKeyItem;
import com.pelderex.item.LargeSafeValueItems;
import com.pelderex.item.ModItems;
import com.pelderex.quest.QuestBookService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class LargeSafeMenu extends AbstractContainerMenu {
    /**
     * Indexes into the synced ContainerData. The block entity supplies the values and this menu
     * only reads them through the getters below; DATA_COUNT is checked in the constructor.
     */
    public static final int DATA_LOCK_STATE = 0;
    public static final int DATA_HAS_INSERTED_KEY = 1;
    public static final int DATA_MATCHES_LOCK = 2;
    public static final int DATA_BOUND_KEY_COUNT = 3;
    public static final int DATA_BREAK_CONFIRM = 4;
    public static final int DATA_CAN_VIEW_STORAGE = 5;
    public static final int DATA_COUNT = 6;

    /**
     * Values of DATA_LOCK_STATE. From open, a close press starts arming; while arming, open
     * cancels it and a second close press binds the inserted keys and locks.
     */
    public static final int STATE_OPEN = 0;
    public static final int STATE_ARMING = 1;
    public static final int STATE_LOCKED = 2;

    /**
     * Button ids handled by clickMenuButton. Any id at or above SCROLL_TO_BUTTON_BASE encodes a
     * target row as id minus the base, so 1002 scrolls to row 2.
     */
    public static final int OPEN_BUTTON = 0;
    public static final int CLOSE_BUTTON = 1;
    public static final int BREAK_BUTTON = 2;
    public static final int SCROLL_TO_BUTTON_BASE = 1000;

    /**
     * Layout values in screen pixels, used both for slot placement here and by the public position
     * getters.
     */
    public static final int STORAGE_ROWS = 3;
    public static final int STORAGE_COLUMNS = 9;
    public static final int SLOT_SIZE = 18;
    public static final int BUTTON_Y = 18;
    public static final int BUTTON_WIDTH = 54;
    public static final int BUTTON_HEIGHT = 20;
    public static final int BUTTON_GAP = 8;
    public static final int KEY_Y = 48;
    public static final int PLAYER_INVENTORY_GAP = 38;

    private static final int CONTROL_HOTBAR_GAP = 94;
    private static final int CONTROL_BOTTOM_PADDING = 36;
    private static final int PLAYER_INVENTORY_ROWS = 3;
    private static final int HOTBAR_SIZE = 9;
    private static final int MAX_KEY_COLUMNS = 9;
    private static final int MIN_IMAGE_WIDTH = 196;

    private final Container storageContainer;
    private final Container keyContainer;
    private final ContainerData data;
    private final LargeSafeBlockEntity safe;
    private final BlockPos safePos;
    /**
     * Zero in storage mode; otherwise clamped to 1..MAX_KEY_SLOTS.
     */
    private final int keySlotCount;
    private final int keyRows;
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Slot ranges, each end exclusive: keys [keyStart,keyEnd), storage [storageStart,storageEnd),
     * main inventory [playerStart,hotbarStart), hotbar [hotbarStart,playerEnd). In key mode the
     * storage and main inventory ranges are empty, so only the hotbar follows the keys.
     */
    private final int keyStart;
    private final int keyEnd;
    private final int storageStart;
    private final int storageEnd;
    private final int playerStart;
    private final int hotbarStart;
    private final int playerEnd;
    private final boolean showStorage;
    /**
     * The 27 visible storage slots in row order, kept so scrolling can repoint each one.
     */
    private final List<StorageSlot> storageSlots = new ArrayList<>();
    /**
     * First storage row shown. It is synced to the client through the extra DataSlot registered in
     * the constructor.
     */
    private int scrollRow;
    /**
     * Money taken out of storage and not yet put back. It offsets later gains so only net new
     * money is reported as deposited.
     */
    private int withdrawnMoney;

    /**
     * Client-side constructor used by the menu type. safe is null, so every branch that checks
     * safe == null takes its client path.
     */
    public LargeSafeMenu(int containerId, Inventory playerInventory, OpeningData openingData) {
        this(containerId, playerInventory,
                new SimpleContainer(LargeSafeBlockEntity.CONTAINER_SIZE),
                new SimpleContainer(openingData.keySlotCount()),
                new SimpleContainerData(DATA_COUNT),
                openingData.pos(),
                openingData.keySlotCount(),
                openingData.showStorage(),
                null);
    }

    /**
     * Server-side constructor that passes the block entity as the storage container. The viewer is
     * tracked for every menu, but startOpen runs only for the storage view, matching the
     * conditional stopOpen in removed.
     */
    public LargeSafeMenu(
            int containerId,
            Inventory playerInventory,
            LargeSafeBlockEntity safe,
            int keySlotCount,
            boolean showStorage
    ) {
        this(containerId, playerInventory, safe, safe.getKeyContainer(), safe.getLargeSafeData(playerInventory.player),
                safe.getBlockPos(), keySlotCount, showStorage, safe);
        safe.trackViewer(playerInventory.player);
        if (showStorage) {
            safe.startOpen(playerInventory.player);
        }
    }

    /**
     * Sizes and slot ranges are computed before any slot is added, because the slot-adding methods
     * read position getters that depend on keyRows and imageWidth.
     */
    private LargeSafeMenu(
            int containerId,
            Inventory playerInventory,
            Container storageContainer,
            Container keyContainer,
            ContainerData data,
            BlockPos safePos,
            int keySlotCount,
            boolean showStorage,
            LargeSafeBlockEntity safe
    ) {
        super(ModMenus.LARGE_SAFE, containerId);
        this.storageContainer = storageContainer;
        this.keyContainer = keyContainer;
        this.data = data;
        this.safePos = safePos;
        this.showStorage = showStorage;
        this.keySlotCount = showStorage ? 0 : clampKeySlotCount(keySlotCount);
        // Rows needed for the key grid, at least one: 12 keys give (12+8)/9 = 2 rows, and 9 keys
        // give 1.
        this.keyRows = showStorage ? 0 : Math.max(1, (this.keySlotCount + MAX_KEY_COLUMNS - 1) / MAX_KEY_COLUMNS);
        // With at most 9 key columns the grid needs at most 9*18+16 = 178 pixels, so the minimum
        // of 196 applies.
        this.imageWidth = Math.max(MIN_IMAGE_WIDTH, getKeyColumns() * SLOT_SIZE + 16);
        // Storage view: storage at y 18, player inventory at 18+54+38 = 110, height 110+94 = 204.
        // Key view with one row: hotbar at 48+18+94 = 160, height 160+36 = 196.
        this.imageHeight = getPlayerInventoryY() + (showStorage ? CONTROL_HOTBAR_GAP : CONTROL_BOTTOM_PADDING);
        this.safe = safe;

        this.keyStart = 0;
        this.keyEnd = keyStart + this.keySlotCount;
        this.storageStart = keyEnd;
        this.storageEnd = storageStart + (showStorage ? STORAGE_ROWS * STORAGE_COLUMNS : 0);
        this.playerStart = storageEnd;
        this.hotbarStart = playerStart + (showStorage ? PLAYER_INVENTORY_ROWS * HOTBAR_SIZE : 0);
        this.playerEnd = hotbarStart + HOTBAR_SIZE;

        // Checked before any slot is added, so a key container that is too small fails here rather
        // than in slot access.
        if (!showStorage && keyContainer.getContainerSize() < this.keySlotCount) {
            throw new IllegalArgumentException("Large safe key container is too small.");
        }
        if (showStorage) {
            checkContainerSize(storageContainer, LargeSafeBlockEntity.CONTAINER_SIZE);
        }
        checkContainerDataCount(data, DATA_COUNT);

        if (showStorage) {
            addStorageSlots(storageContainer);
        } else {
            addKeySlots();
        }
        addStandardInventorySlots(playerInventory);
        // The six ContainerData values take data slot ids 0..5 and the scroll row comes after
        // them. An incoming client value goes through setScrollRow, which clamps it and repoints
        // the storage slots.
        addDataSlots(data);
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return scrollRow;
            }

            @Override
            public void set(int value) {
                setScrollRow(value);
            }
        });
    }

    public int getKeySlotCount() {
        return keySlotCount;
    }

    public int getKeyRows() {
        return keyRows;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * In key mode this is 14 pixels below the last key row.
     */
    public int getStorageY() {
        if (showStorage) {
            return BUTTON_Y;
        }
        return KEY_Y + keyRows * SLOT_SIZE + 14;
    }

    /**
     * Key mode places only the hotbar, 94 pixels below the key grid. Storage mode places the main
     * inventory 38 pixels below the three storage rows.
     */
    public int getPlayerInventoryY() {
        if (!showStorage) {
            return KEY_Y + keyRows * SLOT_SIZE + CONTROL_HOTBAR_GAP;
        }
        int y = KEY_Y + keyRows * SLOT_SIZE + 28;
        if (showStorage) {
            y = getStorageY() + STORAGE_ROWS * SLOT_SIZE + PLAYER_INVENTORY_GAP;
        }
        return y;
    }

    public int getLastActionY() {
        return KEY_Y + keyRows * SLOT_SIZE + 34;
    }

    public int getStorageX() {
        return centeredGridX(STORAGE_COLUMNS);
    }

    public int getPlayerInventoryX() {
        return centeredGridX(HOTBAR_SIZE);
    }

    /**
     * Rows hold 9 slots, and a partial last row is centered on its own width. With 12 keys, slot
     * 10 is row 1, column 1 of a 3-wide row, so x = (196-54)/2 + 18 = 89.
     */
    public int getKeySlotX(int slot) {
        int row = slot / MAX_KEY_COLUMNS;
        int columns = getColumnsForKeyRow(row);
        int column = slot % MAX_KEY_COLUMNS;
        return centeredGridX(columns) + column * SLOT_SIZE;
    }

    public int getKeySlotY(int slot) {
        return KEY_Y + (slot / MAX_KEY_COLUMNS) * SLOT_SIZE;
    }

    /**
     * Three 54-pixel buttons centered with 8-pixel gaps. At width 196, open starts at 98-81-8 = 9,
     * close at 98-27 = 71 and break at 98+27+8 = 133; 81 is one button width plus half the middle
     * one.
     */
    public int getOpenButtonX() {
        return imageWidth / 2 - 81 - BUTTON_GAP;
    }

    public int getCloseButtonX() {
        return imageWidth / 2 - BUTTON_WIDTH / 2;
    }

    public int getBreakButtonX() {
        return imageWidth / 2 + BUTTON_WIDTH / 2 + BUTTON_GAP;
    }

    public boolean showsStorage() {
        return showStorage;
    }

    /**
     * These state getters read synced data, so they give the same answer on the client.
     */
    public boolean isArming() {
        return data.get(DATA_LOCK_STATE) == STATE_ARMING;
    }

    public boolean isLocked() {
        return data.get(DATA_LOCK_STATE) == STATE_LOCKED;
    }

    public boolean hasInsertedKey() {
        return data.get(DATA_HAS_INSERTED_KEY) != 0;
    }

    public boolean matchesLock() {
        return data.get(DATA_MATCHES_LOCK) != 0;
    }

    public boolean canViewStorage() {
        return data.get(DATA_CAN_VIEW_STORAGE) != 0;
    }

    public int getBoundKeyCount() {
        return data.get(DATA_BOUND_KEY_COUNT);
    }

    public boolean isBreakConfirming() {
        return data.get(DATA_BREAK_CONFIRM) != 0;
    }

    public int getScrollRow() {
        return scrollRow;
    }

    /**
     * Rows beyond the three shown; zero means the storage fits without scrolling.
     */
    public int getMaxScrollRow() {
        return Math.max(0, getStorageTotalRows() - STORAGE_ROWS);
    }

    /**
     * Rounds up: a 28-slot container needs (28+8)/9 = 4 rows, which allows scrolling to row 1.
     */
    public int getStorageTotalRows() {
        return Math.max(1, (storageContainer.getContainerSize() + STORAGE_COLUMNS - 1) / STORAGE_COLUMNS);
    }

    public boolean canScrollStorage() {
        return showStorage && getMaxScrollRow() > 0;
    }

    public void scrollTo(int row) {
        setScrollRow(row);
    }

    /**
     * Reads through the menu slot. Out-of-range indexes return empty, including every index in
     * storage mode, where keySlotCount is zero.
     */
    public ItemStack getKeyStack(int keySlot) {
        if (keySlot < 0 || keySlot >= keySlotCount) {
            return ItemStack.EMPTY;
        }
        return slots.get(keyStart + keySlot).getItem();
    }

    public LargeSafeBlockEntity getSafe() {
        return safe;
    }

    public BlockPos getSafePos() {
        return safePos;
    }

    /**
     * Always false on the client, where safe is null.
     */
    public boolean isFor(LargeSafeBlockEntity target) {
        return safe != null && safe.isSameSafe(target);
    }

    /**
     * Compares storage money before and after the base click handling and reports deposits only on
     * the server. Example: withdrawing 50 gives deposited -50 and withdrawnMoney 50. Putting 50
     * back gives 50-50 = 0, so nothing is recorded. Adding 30 more then records 30.
     */
    @Override
    public void clicked(int slotId, int button, ContainerInput actionType, Player player) {
        int moneyBefore = showStorage ? storageMoneyValue() : 0;
        super.clicked(slotId, button, actionType, player);
        if (showStorage && player instanceof ServerPlayer serverPlayer) {
            int deposited = storageMoneyValue() - moneyBefore - withdrawnMoney;
            withdrawnMoney = Math.max(0, -deposited);
            if (deposited > 0) {
                QuestBookService.recordLargeSafeMoneyDeposit(serverPlayer, deposited);
            }
        }
        // Applies ensureKeyId to any large safe key just dropped into a key slot; this does
        // nothing on the client.
        assignInsertedKeyOwners(player);
        // Resends every slot and data value, so the client sees the result of a storage click,
        // including scrolled slots.
        if (showStorage && safe != null) {
            broadcastFullState();
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        if (safe == null) {
            return true;
        }
        if (buttonId >= SCROLL_TO_BUTTON_BASE) {
            return pressScrollTo(buttonId - SCROLL_TO_BUTTON_BASE);
        }
        if (buttonId == OPEN_BUTTON) {
            return pressOpen(player);
        }
        if (buttonId == CLOSE_BUTTON) {
            return pressClose(player);
        }
        if (buttonId == BREAK_BUTTON) {
            return pressBreak(player);
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack original = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return original;
        }

        ItemStack stack = slot.getItem();
        original = stack.copy();
        if (index >= keyStart && index < keyEnd) {
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (showStorage && index >= storageStart && index < storageEnd) {
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= playerStart && index < playerEnd) {
            // Large safe keys get their id before moving, so they arrive in the safe already
            // identified.
            if (!showStorage && LargeSafeKeyItem.isSecurityKey(stack)) {
                if (LargeSafeKeyItem.isLargeSafeKey(stack)) {
                    LargeSafeKeyItem.ensureKeyId(stack, player);
                }
                if (!moveItemStackTo(stack, keyStart, keyEnd, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (showStorage && LargeSafeValueItems.canStore(stack)) {
                // Searches the whole storage container, not only the three visible rows.
                if (!moveIntoStorageContainer(stack)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }
        }

        // A fully moved stack clears the source slot; a partial move keeps the remainder and marks
        // the slot changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        assignInsertedKeyOwners(player);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return storageContainer.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        // stopOpen pairs with the startOpen in the server constructor, and untrackViewer with
        // trackViewer.
        super.removed(player);
        if (showStorage) {
            storageContainer.stopOpen(player);
        }
        if (safe != null) {
            safe.untrackViewer(player);
        }
    }

    /**
     * Ignored in storage mode. While arming, the press cancels the close; while locked, it tries
     * the inserted keys and opens storage only on success; otherwise it opens storage if the safe
     * allows. Every path returns true, even when the press is refused with a message.
     */
    private boolean pressOpen(Player player) {
        if (showStorage) {
            return true;
        }
        if (safe.isArming()) {
            safe.cancelClosing();
            // Sends the changed lock state now rather than waiting for the next tick's sync.
            broadcastChanges();
            return true;
        }
        if (safe.isLocked()) {
            if (!safe.unlockWithInsertedKeys(player)) {
                player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.locked"));
            } else if (player instanceof ServerPlayer serverPlayer) {
                safe.openStorageFor(serverPlayer);
            }
            return true;
        }
        if (!showStorage && player instanceof ServerPlayer serverPlayer) {
            if (safe.canOpenStorage(player)) {
                safe.openStorageFor(serverPlayer);
            } else {
                player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.locked"));
            }
        }
        return true;
    }

    /**
     * Closing takes two presses. From open, activateClosing starts arming; a second press while
     * arming binds the inserted keys across keySlotCount slots and locks, or warns that a key is
     * needed.
     */
    private boolean pressClose(Player player) {
        if (safe.isLocked()) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.already_locked"));
            return true;
        }
        if (safe.isArming()) {
            if (!safe.bindInsertedKeysAndLock(player, keySlotCount)) {
                player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.need_key"));
            }
            return true;
        }
        safe.activateClosing(player);
        return true;
    }

    /**
     * Requires a security override. isBreakConfirming is read before startOrConfirmBreak can
     * change it, so the menu closes only when a press made while already confirming succeeds.
     */
    private boolean pressBreak(Player player) {
        if (!safe.hasSecurityOverride(player)) {
            player.sendOverlayMessage(Component.translatable("message.tco_economy.large_safe.locked"));
            return true;
        }
        boolean wasConfirming = safe.isBreakConfirming(player);
        if (safe.startOrConfirmBreak(player) && wasConfirming && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.closeContainer();
        }
        return true;
    }

    /**
     * Acts only in storage mode. It resends all slots because each visible slot now shows a
     * different container slot.
     */
    private boolean pressScrollTo(int row) {
        if (showStorage) {
            setScrollRow(row);
            broadcastFullState();
        }
        return true;
    }

    /**
     * Runs only on the server. It reads the key container directly and touches only slots below
     * keySlotCount, which is none in storage mode. It marks the container changed if any large
     * safe key was found.
     */
    private void assignInsertedKeyOwners(Player player) {
        if (safe == null) {
            return;
        }
        boolean changed = false;
        for (int slot = 0; slot < keySlotCount; slot++) {
            ItemStack stack = keyContainer.getItem(slot);
            if (LargeSafeKeyItem.isLargeSafeKey(stack)) {
                LargeSafeKeyItem.ensureKeyId(stack, player);
                changed = true;
            }
        }
        if (changed) {
            keyContainer.setChanged();
        }
    }

    /**
     * Key slot i uses container slot i, so menu and container indexes match within the key range.
     */
    private void addKeySlots() {
        for (int slot = 0; slot < keySlotCount; slot++) {
            addSlot(new KeySlot(keyContainer, slot, getKeySlotX(slot), getKeySlotY(slot)));
        }
    }

    /**
     * Slots start at container indexes 0..26 for scroll row 0; setScrollRow shifts them later.
     */
    private void addStorageSlots(Container container) {
        int storageX = getStorageX();
        int storageY = getStorageY();
        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int column = 0; column < STORAGE_COLUMNS; column++) {
                StorageSlot slot = new StorageSlot(
                        container,
                        column + row * STORAGE_COLUMNS,
                        storageX + column * SLOT_SIZE,
                        storageY + row * SLOT_SIZE
                );
                storageSlots.add(slot);
                addSlot(slot);
            }
        }
    }

    /**
     * Clamps to 0..getMaxScrollRow, so with a maximum of 1 a request for 5 becomes 1. It skips the
     * remap when the row is unchanged. Synced client values also pass through here, clamped
     * against the client's own container size.
     */
    private void setScrollRow(int row) {
        int clamped = Math.max(0, Math.min(row, getMaxScrollRow()));
        if (scrollRow == clamped) {
            return;
        }
        scrollRow = clamped;
        updateStorageSlotIndexes();
    }

    /**
     * Visible slot i shows container slot scrollRow*9 + i, so at row 2 the top-left slot shows
     * container slot 18.
     */
    private void updateStorageSlotIndexes() {
        if (!showStorage) {
            return;
        }
        int startSlot = scrollRow * STORAGE_COLUMNS;
        for (int slot = 0; slot < storageSlots.size(); slot++) {
            storageSlots.get(slot).setContainerSlot(startSlot + slot);
        }
    }

    /**
     * First tops up matching stacks to the smaller of the item and container limits, then fills
     * empty slots. Example: 40 coins with a matching stack of 60 and limit 64 put 4 there and 36
     * into the first empty slot. Returns true if anything moved, even partly.
     */
    private boolean moveIntoStorageContainer(ItemStack stack) {
        if (!showStorage || !LargeSafeValueItems.canStore(stack)) {
            return false;
        }

        boolean moved = false;
        for (int slot = 0; slot < storageContainer.getContainerSize() && !stack.isEmpty(); slot++) {
            ItemStack target = storageContainer.getItem(slot);
            if (target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack)
                    || target.getCount() >= Math.min(target.getMaxStackSize(), storageContainer.getMaxStackSize(target))) {
                continue;
            }
            int maxCount = Math.min(target.getMaxStackSize(), storageContainer.getMaxStackSize(target));
            int movedCount = Math.min(stack.getCount(), maxCount - target.getCount());
            if (movedCount > 0) {
                target.grow(movedCount);
                stack.shrink(movedCount);
                moved = true;
            }
        }

        for (int slot = 0; slot < storageContainer.getContainerSize() && !stack.isEmpty(); slot++) {
            if (!storageContainer.getItem(slot).isEmpty()) {
                continue;
            }
            int maxCount = Math.min(stack.getMaxStackSize(), storageContainer.getMaxStackSize(stack));
            // Copies only the amount that fits, and the source is shrunk by that same count
            // afterwards.
            ItemStack inserted = stack.copyWithCount(Math.min(stack.getCount(), maxCount));
            storageContainer.setItem(slot, inserted);
            stack.shrink(inserted.getCount());
            moved = true;
        }

        if (moved) {
            storageContainer.setChanged();
        }
        return moved;
    }

    /**
     * Sums coin values across the full storage container, not only the visible rows.
     */
    private int storageMoneyValue() {
        int value = 0;
        for (int slot = 0; slot < storageContainer.getContainerSize(); slot++) {
            value += moneyValue(storageContainer.getItem(slot));
        }
        return value;
    }

    /**
     * Each coin item counts its face value times the stack size, so 3 of COIN_20_MINES give 60;
     * any other item counts zero.
     */
    private static int moneyValue(ItemStack stack) {
        if (stack.is(ModItems.COIN_1_MINE)) {
            return stack.getCount();
        }
        if (stack.is(ModItems.COIN_5_MINES)) {
            return stack.getCount() * 5;
        }
        if (stack.is(ModItems.COIN_10_MINES)) {
            return stack.getCount() * 10;
        }
        if (stack.is(ModItems.COIN_20_MINES)) {
            return stack.getCount() * 20;
        }
        if (stack.is(ModItems.COIN_50_MINES)) {
            return stack.getCount() * 50;
        }
        if (stack.is(ModItems.COIN_100_MINES)) {
            return stack.getCount() * 100;
        }
        return 0;
    }

    /**
     * Storage mode adds main inventory slots 9..35 and then the hotbar 58 pixels below. Key mode
     * adds only hotbar slots 0..8 at the inventory y, matching the ranges set in the constructor.
     */
    private void addStandardInventorySlots(Inventory inventory) {
        int inventoryX = getPlayerInventoryX();
        int inventoryY = getPlayerInventoryY();
        if (showStorage) {
            for (int row = 0; row < PLAYER_INVENTORY_ROWS; row++) {
                for (int column = 0; column < HOTBAR_SIZE; column++) {
                    addSlot(new Slot(
                            inventory,
                            column + row * HOTBAR_SIZE + HOTBAR_SIZE,
                            inventoryX + column * SLOT_SIZE,
                            inventoryY + row * SLOT_SIZE
                    ));
                }
            }
        }
        int hotbarY = showStorage ? inventoryY + 58 : inventoryY;
        for (int column = 0; column < HOTBAR_SIZE; column++) {
            addSlot(new Slot(inventory, column, inventoryX + column * SLOT_SIZE, hotbarY));
        }
    }

    /**
     * Left x that centers a grid of this many columns: 9 columns at width 196 give (196-162)/2 =
     * 17.
     */
    private int centeredGridX(int columns) {
        return (imageWidth - columns * SLOT_SIZE) / 2;
    }

    private int getKeyColumns() {
        return Math.min(MAX_KEY_COLUMNS, keySlotCount);
    }

    /**
     * Columns in one key row: 9 for full rows, the remainder for the last row, never fewer than 1.
     */
    private int getColumnsForKeyRow(int row) {
        int remaining = keySlotCount - row * MAX_KEY_COLUMNS;
        return Math.min(MAX_KEY_COLUMNS, Math.max(remaining, 1));
    }

    /**
     * Keeps the count between 1 and MAX_KEY_SLOTS, so zero or a negative value from the opening
     * data still gives one slot.
     */
    private static int clampKeySlotCount(int keySlotCount) {
        return Math.max(1, Math.min(LargeSafeBlockEntity.MAX_KEY_SLOTS, keySlotCount));
    }

    /**
     * Sent from server to client when the menu opens. The codec writes the position, then the
     * count as a VarInt, then the storage flag, and reads them back in that order into the record
     * constructor.
     */
    public record OpeningData(BlockPos pos, int keySlotCount, boolean showStorage) {
        public static final StreamCodec<RegistryFriendlyByteBuf, OpeningData> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC,
                        OpeningData::pos,
                        ByteBufCodecs.VAR_INT,
                        OpeningData::keySlotCount,
                        ByteBufCodecs.BOOL,
                        OpeningData::showStorage,
                        OpeningData::new
                );
    }

    /**
     * Holds one security key per slot. On the server the safe decides placement and pickup. On the
     * client, where safe is null, mayPickup lets master unlock keys out only for creative or
     * operator players, large safe keys out once any keys are bound, and other stacks out if
     * unowned or owned by this player.
     */
    private class KeySlot extends Slot {
        KeySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return LargeSafeKeyItem.isSecurityKey(stack)
                    && (safe == null || safe.canPlaceSecurityKey(getContainerSlot(), stack));
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public boolean mayPickup(Player player) {
            ItemStack stack = getItem();
            if (safe != null) {
                return safe.canPickupSecurityKey(player, getContainerSlot(), stack);
            }
            if (LargeSafeKeyItem.isMasterUnlockKey(stack)) {
                return canUseMasterKey(player);
            }
            if (getBoundKeyCount() > 0 && LargeSafeKeyItem.isLargeSafeKey(stack)) {
                return true;
            }
            return stack.isEmpty()
                    || LargeSafeKeyItem.getOwnerUuid(stack).isEmpty()
                    || LargeSafeKeyItem.getOwnerUuid(stack).filter(player.getUUID()::equals).isPresent();
        }
    }

    /**
     * On the client the ServerPlayer check fails, so only creative mode passes there.
     */
    private static boolean canUseMasterKey(Player player) {
        if (player.isCreative()) {
            return true;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            return serverPlayer.level().getServer().getPlayerList().isOp(serverPlayer.nameAndId());
        }
        return false;
    }

    /**
     * A slot whose container index can change after construction, so three rows can window over a
     * larger container. getItem, set and remove all use containerSlot, not the index fixed in the
     * base class.
     */
    private class StorageSlot extends Slot {
        private int containerSlot;

        StorageSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
            this.containerSlot = slot;
        }

        void setContainerSlot(int containerSlot) {
            this.containerSlot = containerSlot;
        }

        @Override
        public int getContainerSlot() {
            return containerSlot;
        }

        @Override
        public ItemStack getItem() {
            return container.getItem(containerSlot);
        }

        @Override
        public boolean hasItem() {
            return !getItem().isEmpty();
        }

        @Override
        public void set(ItemStack stack) {
            container.setItem(containerSlot, stack);
            setChanged();
        }

        /**
         * Routes player placement through set, so it also writes to the current containerSlot.
         */
        @Override
        public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
            set(newStack);
        }

        @Override
        public ItemStack remove(int amount) {
            return container.removeItem(containerSlot, amount);
        }

        /**
         * Placement and pickup are refused while the synced lock state reads locked. Pickup on the
         * server also needs the safe's storage view permission.
         */
        @Override
        public boolean mayPlace(ItemStack stack) {
            return showStorage && !isLocked() && LargeSafeValueItems.canStore(stack);
        }

        @Override
        public boolean mayPickup(Player player) {
            return showStorage && !isLocked()
                    && (safe == null || safe.canPlayerViewStorage(player));
        }
    }
}
