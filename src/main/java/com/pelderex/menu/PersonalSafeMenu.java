/*
 * A storage menu for a safe, laid out as one coin exchange slot, then 3 to 6 rows of safe storage,
 * then the player's inventory and hotbar, with slot indices in that order. Coins in the exchange
 * slot can be swapped for other denominations of equal total value: a menu button whose id is the
 * target denomination's value does the swap. On the server, each click compares the safe's coin
 * value before and after and carries withdrawals forward, so that only net new deposits reach the
 * quest service. The large safe differs only in its menu type and in a filter on what its storage
 * slots accept.
 */
package com.pelderex.menu;

import com.pelderex.item.LargeSafeValueItems;
import com.pelderex.item.ModItems;
import com.pelderex.quest.QuestBookService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PersonalSafeMenu extends AbstractContainerMenu {
    /**
     * The exchange slot is always index 0, and the safe slots start at index 1 right after it.
     */
    public static final int EXCHANGE_SLOT = 0;
    public static final int PANEL_WIDTH = 60;
    public static final int STORAGE_X = 68;
    public static final int STORAGE_Y = 18;
    public static final int EXCHANGE_X = 22;
    public static final int EXCHANGE_Y = 48;
    public static final int BUTTON_X = 7;
    public static final int FIRST_BUTTON_Y = 72;
    public static final int BUTTON_WIDTH = 46;
    public static final int BUTTON_HEIGHT = 20;
    /**
     * The most conversion options offered at once for the coin in the exchange slot.
     */
    public static final int CONVERSION_OPTION_LIMIT = 4;
    private static final int PLAYER_INVENTORY_ROWS = 3;
    private static final int PLAYER_INVENTORY_COLUMNS = 9;
    private static final int HOTBAR_SIZE = 9;
    private static final int MIN_ROWS = 3;
    private static final int MAX_ROWS = 6;
    /**
     * Kept in ascending value order. getConversionOptions inserts each match at the front of its
     * list, so its options come out highest value first.
     */
    private static final List<CoinDenomination> COINS = List.of(
            new CoinDenomination(1, ModItems.COIN_1_MINE),
            new CoinDenomination(5, ModItems.COIN_5_MINES),
            new CoinDenomination(10, ModItems.COIN_10_MINES),
            new CoinDenomination(20, ModItems.COIN_20_MINES),
            new CoinDenomination(50, ModItems.COIN_50_MINES),
            new CoinDenomination(100, ModItems.COIN_100_MINES)
    );

    private final Container safeContainer;
    /**
     * Not backed by any block. removed() hands its contents back to the player, so coins left here
     * are not lost when the menu closes.
     */
    private final SimpleContainer exchangeContainer = new SimpleContainer(1);
    private final int rows;
    private final int safeSlotCount;
    private final int safeStart;
    private final int safeEnd;
    private final int playerStart;
    private final int hotbarStart;
    private final int playerEnd;
    private final Predicate<ItemStack> safeItemFilter;
    /**
     * Coin value taken out of the safe by earlier clicks that later deposits have not yet made up.
     * Without it, putting back coins just taken out would count as a new deposit.
     */
    private int withdrawnMoney;

    public PersonalSafeMenu(int containerId, Inventory playerInventory, int rows) {
        // The row count is clamped before the backing container is sized, so the container always
        // matches the row count the menu uses.
        this(ModMenus.PERSONAL_SAFE, containerId, playerInventory, new SimpleContainer(clampRows(rows) * 9), clampRows(rows), stack -> true);
    }

    public PersonalSafeMenu(int containerId, Inventory playerInventory, Container safeContainer, int rows) {
        this(ModMenus.PERSONAL_SAFE, containerId, playerInventory, safeContainer, rows, stack -> true);
    }

    public static PersonalSafeMenu createLargeSafe(int containerId, Inventory playerInventory, int rows) {
        return createLargeSafe(containerId, playerInventory, new SimpleContainer(clampRows(rows) * 9), rows);
    }

    public static PersonalSafeMenu createLargeSafe(int containerId, Inventory playerInventory, Container safeContainer, int rows) {
        return new PersonalSafeMenu(ModMenus.LARGE_SAFE, containerId, playerInventory, safeContainer, rows, LargeSafeValueItems::canStore);
    }

    private PersonalSafeMenu(
            MenuType<?> menuType,
            int containerId,
            Inventory playerInventory,
            Container safeContainer,
            int rows,
            Predicate<ItemStack> safeItemFilter
    ) {
        // Slot indices follow from the row count. With 4 rows, the safe uses 1 to 36, the
        // inventory 37 to 63 and the hotbar 64 to 72, giving playerEnd 73. The addSlot calls below
        // must run in this same order, or quickMoveStack would move items between the wrong slots.
        super(menuType, containerId);
        this.rows = clampRows(rows);
        this.safeSlotCount = this.rows * 9;
        // The safe container must hold at least rows * 9 slots.
        checkContainerSize(safeContainer, safeSlotCount);
        this.safeContainer = safeContainer;
        this.safeItemFilter = safeItemFilter;
        this.safeStart = 1;
        this.safeEnd = safeStart + safeSlotCount;
        this.playerStart = safeEnd;
        this.hotbarStart = playerStart + PLAYER_INVENTORY_ROWS * PLAYER_INVENTORY_COLUMNS;
        this.playerEnd = hotbarStart + HOTBAR_SIZE;
        safeContainer.startOpen(playerInventory.player);
        addSlot(new ExchangeSlot(exchangeContainer, EXCHANGE_SLOT, EXCHANGE_X, EXCHANGE_Y));
        addSafeSlots(safeContainer);
        // The player inventory starts 13 pixels below the last safe row.
        addStandardInventorySlots(playerInventory, STORAGE_X, STORAGE_Y + this.rows * 18 + 13);
    }

    public int getRowCount() {
        return rows;
    }

    public int getImageWidth() {
        return 236;
    }

    public int getImageHeight() {
        // The height grows 18 pixels per row, so 3 rows give 168 and 6 rows give 222.
        return 114 + rows * 18;
    }

    public List<ConversionOption> getConversionOptions() {
        return getConversionOptions(exchangeContainer.getItem(EXCHANGE_SLOT));
    }

    public boolean isUsing(Container container) {
        // Also true for one half of a compound container, so a menu showing a double container
        // matches either part.
        return safeContainer == container || safeContainer instanceof CompoundContainer compoundContainer && compoundContainer.contains(container);
    }

    @Override
    public boolean clickMenuButton(Player player, int targetValue) {
        ItemStack input = exchangeContainer.getItem(EXCHANGE_SLOT);
        for (ConversionOption option : getConversionOptions(input)) {
            if (option.targetValue() == targetValue) {
                exchangeContainer.setItem(EXCHANGE_SLOT, new ItemStack(option.item(), option.count()));
                broadcastChanges();
                return true;
            }
        }
        return false;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput actionType, Player player) {
        // Track the net coin value added to the safe by this click, less what was taken out before
        int moneyBefore = safeMoneyValue();
        super.clicked(slotId, button, actionType, player);
        if (player instanceof ServerPlayer serverPlayer) {
            // For example, if the safe holds 100 and the player takes out a 20 coin, deposited is
            // 80 - 100 - 0 = -20 and withdrawnMoney becomes 20. If the player then puts in a 50
            // coin, deposited is 130 - 80 - 20 = 30, so 30 is reported and withdrawnMoney resets
            // to 0.
            int deposited = safeMoneyValue() - moneyBefore - withdrawnMoney;
            withdrawnMoney = Math.max(0, -deposited);
            if (deposited > 0) {
                QuestBookService.recordPersonalSafeMoneyDeposit(serverPlayer, deposited);
            }
        }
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
        if (index == EXCHANGE_SLOT) {
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= safeStart && index < safeEnd) {
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (index >= playerStart && index < playerEnd) {
            // moveItemStackTo returns true if it moved any part of the stack. So a coin stack that
            // partly fits the exchange slot keeps its remainder in place instead of spilling into
            // the safe.
            if (getCoin(stack) == null || !moveItemStackTo(stack, EXCHANGE_SLOT, EXCHANGE_SLOT + 1, false)) {
                if (!moveItemStackTo(stack, safeStart, safeEnd, false)) {
                    return ItemStack.EMPTY;
                }
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return safeContainer.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        safeContainer.stopOpen(player);
        // The safe container is told to stop opening before the exchange coins go back to the
        // player.
        clearContainer(player, exchangeContainer);
    }

    private void addSafeSlots(Container container) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new SafeSlot(container, column + row * 9, STORAGE_X + column * 18, STORAGE_Y + row * 18, safeItemFilter));
            }
        }
    }

    /**
     * For example, three 20 coins total 60. Of the other coins, only 10, 5 and 1 divide 60, giving
     * 6x10, 12x5 and 60x1, listed from the largest coin down. A result larger than the coin item's
     * max stack size is dropped.
     */
    private static List<ConversionOption> getConversionOptions(ItemStack stack) {
        CoinDenomination input = getCoin(stack);
        if (input == null || stack.getCount() <= 0) {
            return List.of();
        }

        int totalValue = input.value() * stack.getCount();
        List<ConversionOption> higher = new ArrayList<>();
        List<ConversionOption> lower = new ArrayList<>();
        for (CoinDenomination coin : COINS) {
            if (coin.value() == input.value() || totalValue % coin.value() != 0) {
                continue;
            }

            int outputCount = totalValue / coin.value();
            if (outputCount <= 0 || outputCount > coin.item().getDefaultMaxStackSize()) {
                continue;
            }

            ConversionOption option = new ConversionOption(coin.value(), coin.item(), outputCount);
            if (coin.value() > input.value()) {
                higher.add(0, option);
            } else {
                lower.add(0, option);
            }
        }

        List<ConversionOption> options = new ArrayList<>(CONVERSION_OPTION_LIMIT);
        // A stack of several coins lists merges into bigger coins first. A single coin lists
        // smaller change first, and the limit may cut off the rest.
        if (stack.getCount() > 1) {
            addOptions(options, higher);
            addOptions(options, lower);
        } else {
            addOptions(options, lower);
            addOptions(options, higher);
        }
        return options;
    }

    private static void addOptions(List<ConversionOption> options, List<ConversionOption> candidates) {
        for (ConversionOption option : candidates) {
            if (options.size() >= CONVERSION_OPTION_LIMIT) {
                return;
            }
            options.add(option);
        }
    }

    /**
     * Returns null for an empty stack or for any item that is not one of the listed coins.
     */
    private static CoinDenomination getCoin(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }

        Item item = stack.getItem();
        for (CoinDenomination coin : COINS) {
            if (coin.item() == item) {
                return coin;
            }
        }
        return null;
    }

    /**
     * Sums every slot of the container, not just the slots this menu shows.
     */
    private int safeMoneyValue() {
        int value = 0;
        for (int slot = 0; slot < safeContainer.getContainerSize(); slot++) {
            value += moneyValue(safeContainer.getItem(slot));
        }
        return value;
    }

    private static int moneyValue(ItemStack stack) {
        CoinDenomination coin = getCoin(stack);
        return coin == null ? 0 : coin.value() * stack.getCount();
    }

    private static int clampRows(int rows) {
        // For example, 0 rows become 3 and 10 rows become 6.
        return Math.max(MIN_ROWS, Math.min(MAX_ROWS, rows));
    }

    /**
     * Accepts only the listed coin items.
     */
    private static class ExchangeSlot extends Slot {
        ExchangeSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return getCoin(stack) != null;
        }
    }

    /**
     * Storage slot that checks each stack against the menu's filter: any stack for the personal
     * safe, LargeSafeValueItems::canStore for the large safe.
     */
    private static class SafeSlot extends Slot {
        private final Predicate<ItemStack> itemFilter;

        SafeSlot(Container container, int slot, int x, int y, Predicate<ItemStack> itemFilter) {
            super(container, slot, x, y);
            this.itemFilter = itemFilter;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return itemFilter.test(stack);
        }
    }

    public record ConversionOption(int targetValue, Item item, int count) {
        /**
         * For example, six 10 coins give "6x10".
         */
        public String label() {
            return count + "x" + targetValue;
        }
    }

    private record CoinDenomination(int value, Item item) {
    }
}
