// Stand-in for Minecraft's AbstractContainerMenu (the host is not available here): only the members this mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack lastCarried = ItemStack.EMPTY;
    private final MenuType<?> menuType;
    public final int containerId;
    private int stateId;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        // This returns null when the menu was built with no type, as InventoryMenu is; Minecraft
        // throws UnsupportedOperationException instead.
        return this.menuType;
    }

    protected static void checkContainerSize(Container container, int expected) {
        if (container.getContainerSize() < expected) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + expected);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int expected) {
        if (data.getCount() < expected) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + expected);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = this.slots.size();
        this.slots.add(slot);
        this.lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        this.dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            this.addDataSlot(DataSlot.forContainer(data, i));
        }
    }

    protected void addInventoryHotbarSlots(Container container, int left, int top) {
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(container, column, left + column * 18, top));
        }
    }

    protected void addInventoryExtendedSlots(Container container, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addSlot(new Slot(container, column + (row + 1) * 9, left + column * 18, top + row * 18));
            }
        }
    }

    protected void addStandardInventorySlots(Container container, int left, int top) {
        this.addInventoryExtendedSlots(container, left, top);
        this.addInventoryHotbarSlots(container, left, top + 58);
    }

    public Slot getSlot(int index) {
        return this.slots.get(index);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        this.sendAllDataToRemote();
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < this.slots.size(); i++) {
            this.lastSlots.set(i, this.slots.get(i).getItem().copy());
        }
        this.lastCarried = this.getCarried().copy();
        int[] data = new int[this.dataSlots.size()];
        for (int i = 0; i < this.dataSlots.size(); i++) {
            this.dataSlots.get(i).checkAndClearUpdateFlag();
            data[i] = this.dataSlots.get(i).get();
        }
        if (this.synchronizer != null) {
            List<ItemStack> copies = new ArrayList<>();
            for (ItemStack stack : this.lastSlots) {
                copies.add(stack.copy());
            }
            this.synchronizer.sendInitialData(this, copies, this.lastCarried.copy(), data);
        }
    }

    public void broadcastFullState() {
        this.sendAllDataToRemote();
    }

    /**
     * Only the synchronizer hears of changes here; Minecraft also notifies any ContainerListener
     * added to the menu.
     */
    public void broadcastChanges() {
        for (int i = 0; i < this.slots.size(); i++) {
            ItemStack current = this.slots.get(i).getItem();
            if (!ItemStack.matches(this.lastSlots.get(i), current)) {
                ItemStack copy = current.copy();
                this.lastSlots.set(i, copy);
                if (this.synchronizer != null) {
                    this.synchronizer.sendSlotChange(this, i, copy.copy());
                }
            }
        }
        if (!ItemStack.matches(this.lastCarried, this.getCarried())) {
            this.lastCarried = this.getCarried().copy();
            if (this.synchronizer != null) {
                this.synchronizer.sendCarriedChange(this, this.lastCarried.copy());
            }
        }
        for (int i = 0; i < this.dataSlots.size(); i++) {
            DataSlot dataSlot = this.dataSlots.get(i);
            if (dataSlot.checkAndClearUpdateFlag() && this.synchronizer != null) {
                this.synchronizer.sendDataChange(this, i, dataSlot.get());
            }
        }
    }

    public void setItem(int slotId, int stateId, ItemStack stack) {
        this.getSlot(slotId).set(stack);
        this.stateId = stateId;
    }

    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        // Extra items beyond the slot count are skipped here.
        for (int i = 0; i < items.size() && i < this.slots.size(); i++) {
            this.getSlot(i).set(items.get(i));
        }
        this.carried = carried;
        this.stateId = stateId;
    }

    public void setData(int id, int value) {
        this.dataSlots.get(id).set(value);
    }

    public int incrementStateId() {
        this.stateId = this.stateId + 1 & 32767;
        return this.stateId;
    }

    public boolean clickMenuButton(Player player, int buttonId) {
        return false;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Unlike Minecraft, an exception from doClick is not wrapped into a crash report here; it
        // propagates unchanged.
        this.doClick(slotId, button, input, player);
    }

    /**
     * QUICK_CRAFT has no branch, so drag-splitting a stack across slots does nothing in this stub,
     * unlike Minecraft.
     */
    private void doClick(int slotId, int button, ContainerInput input, Player player) {
        if ((input == ContainerInput.PICKUP || input == ContainerInput.QUICK_MOVE) && (button == 0 || button == 1)) {
            boolean primary = button == 0;
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!this.getCarried().isEmpty()) {
                    if (primary) {
                        player.drop(this.getCarried(), true);
                        this.setCarried(ItemStack.EMPTY);
                    } else {
                        player.drop(this.getCarried().split(1), true);
                    }
                }
            } else if (input == ContainerInput.QUICK_MOVE) {
                if (slotId < 0) {
                    return;
                }
                Slot slot = this.slots.get(slotId);
                if (!slot.mayPickup(player)) {
                    return;
                }
                ItemStack moved = this.quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = this.quickMoveStack(player, slotId);
                }
            } else {
                if (slotId < 0) {
                    return;
                }
                // Unlike Minecraft, no item-specific click override, such as a bundle's, is tried
                // before these pickup and place rules.
                Slot slot = this.slots.get(slotId);
                ItemStack slotStack = slot.getItem();
                ItemStack carriedStack = this.getCarried();
                if (slotStack.isEmpty()) {
                    if (!carriedStack.isEmpty()) {
                        int amount = primary ? carriedStack.getCount() : 1;
                        this.setCarried(slot.safeInsert(carriedStack, amount));
                    }
                } else if (slot.mayPickup(player)) {
                    if (carriedStack.isEmpty()) {
                        int amount = primary ? slotStack.getCount() : (slotStack.getCount() + 1) / 2;
                        Optional<ItemStack> taken = slot.tryRemove(amount, Integer.MAX_VALUE, player);
                        taken.ifPresent(stack -> {
                            this.setCarried(stack);
                            slot.onTake(player, stack);
                        });
                    } else if (slot.mayPlace(carriedStack)) {
                        if (ItemStack.isSameItemSameComponents(slotStack, carriedStack)) {
                            int amount = primary ? carriedStack.getCount() : 1;
                            this.setCarried(slot.safeInsert(carriedStack, amount));
                        } else if (carriedStack.getCount() <= slot.getMaxStackSize(carriedStack)) {
                            this.setCarried(slotStack);
                            slot.setByPlayer(carriedStack);
                        }
                    } else if (ItemStack.isSameItemSameComponents(slotStack, carriedStack)) {
                        Optional<ItemStack> taken = slot.tryRemove(slotStack.getCount(), carriedStack.getMaxStackSize() - carriedStack.getCount(), player);
                        taken.ifPresent(stack -> {
                            carriedStack.grow(stack.getCount());
                            slot.onTake(player, stack);
                        });
                    }
                }
                slot.setChanged();
            }
        } else if (input == ContainerInput.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
            ItemStack inventoryStack = player.getInventory().getItem(button);
            Slot slot = this.slots.get(slotId);
            ItemStack slotStack = slot.getItem();
            if (inventoryStack.isEmpty() && slotStack.isEmpty()) {
                return;
            }
            if (inventoryStack.isEmpty()) {
                if (slot.mayPickup(player)) {
                    player.getInventory().setItem(button, slotStack);
                    slot.setByPlayer(ItemStack.EMPTY);
                    slot.onTake(player, slotStack);
                }
            } else if (slotStack.isEmpty()) {
                if (slot.mayPlace(inventoryStack)) {
                    int max = slot.getMaxStackSize(inventoryStack);
                    if (inventoryStack.getCount() > max) {
                        slot.setByPlayer(inventoryStack.split(max));
                    } else {
                        player.getInventory().setItem(button, ItemStack.EMPTY);
                        slot.setByPlayer(inventoryStack);
                    }
                }
            } else if (slot.mayPickup(player) && slot.mayPlace(inventoryStack)) {
                int max = slot.getMaxStackSize(inventoryStack);
                if (inventoryStack.getCount() > max) {
                    slot.setByPlayer(inventoryStack.split(max));
                    slot.onTake(player, slotStack);
                    if (!player.getInventory().add(slotStack)) {
                        player.drop(slotStack, true);
                    }
                } else {
                    player.getInventory().setItem(button, slotStack);
                    slot.setByPlayer(inventoryStack);
                    slot.onTake(player, slotStack);
                }
            }
        } else if (input == ContainerInput.CLONE && player.isCreative() && this.getCarried().isEmpty() && slotId >= 0) {
            Slot slot = this.slots.get(slotId);
            if (slot.hasItem()) {
                ItemStack stack = slot.getItem();
                this.setCarried(stack.copyWithCount(stack.getMaxStackSize()));
            }
        } else if (input == ContainerInput.THROW && this.getCarried().isEmpty() && slotId >= 0) {
            Slot slot = this.slots.get(slotId);
            int amount = button == 0 ? 1 : slot.getItem().getCount();
            ItemStack taken = slot.safeTake(amount, Integer.MAX_VALUE, player);
            if (!taken.isEmpty()) {
                player.drop(taken, true);
            }
        } else if (input == ContainerInput.PICKUP_ALL && slotId >= 0) {
            Slot slot = this.slots.get(slotId);
            ItemStack carriedStack = this.getCarried();
            if (!carriedStack.isEmpty() && (!slot.hasItem() || !slot.mayPickup(player))) {
                int start = button == 0 ? 0 : this.slots.size() - 1;
                int step = button == 0 ? 1 : -1;
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < this.slots.size() && carriedStack.getCount() < carriedStack.getMaxStackSize(); i += step) {
                        Slot other = this.slots.get(i);
                        if (other.hasItem() && canItemQuickReplace(other, carriedStack, true) && other.mayPickup(player)) {
                            ItemStack otherStack = other.getItem();
                            if (pass != 0 || otherStack.getCount() != otherStack.getMaxStackSize()) {
                                ItemStack taken = other.safeTake(otherStack.getCount(), carriedStack.getMaxStackSize() - carriedStack.getCount(), player);
                                carriedStack.grow(taken.getCount());
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean canItemQuickReplace(Slot slot, ItemStack stack, boolean ignoreCount) {
        boolean empty = slot == null || !slot.hasItem();
        if (!empty && ItemStack.isSameItemSameComponents(stack, slot.getItem())) {
            return slot.getItem().getCount() + (ignoreCount ? 0 : stack.getCount()) <= stack.getMaxStackSize();
        }
        return empty;
    }

    public void removed(Player player) {
        if (player instanceof ServerPlayer) {
            ItemStack stack = this.getCarried();
            if (!stack.isEmpty()) {
                this.returnToPlayer(player, stack);
                this.setCarried(ItemStack.EMPTY);
            }
        }
    }

    private void returnToPlayer(Player player, ItemStack stack) {
        // This always tries the inventory first; Minecraft drops the stack instead when the player
        // has been removed or has disconnected.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                this.returnToPlayer(player, stack);
            }
        }
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public ItemStack getCarried() {
        return this.carried;
    }

    protected boolean moveItemStackTo(ItemStack stack, int startSlot, int endSlot, boolean backwards) {
        boolean changed = false;
        int destination = backwards ? endSlot - 1 : startSlot;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (backwards ? destination >= startSlot : destination < endSlot)) {
                Slot slot = this.slots.get(destination);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int total = target.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(target);
                    if (total <= max) {
                        stack.setCount(0);
                        target.setCount(total);
                        slot.setChanged();
                        changed = true;
                    } else if (target.getCount() < max) {
                        stack.shrink(max - target.getCount());
                        target.setCount(max);
                        slot.setChanged();
                        changed = true;
                    }
                }
                destination += backwards ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            destination = backwards ? endSlot - 1 : startSlot;
            while (backwards ? destination >= startSlot : destination < endSlot) {
                Slot slot = this.slots.get(destination);
                ItemStack target = slot.getItem();
                if (target.isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    changed = true;
                    break;
                }
                destination += backwards ? -1 : 1;
            }
        }
        return changed;
    }
}
