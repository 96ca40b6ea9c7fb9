// Stand-in for Minecraft's Inventory (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;
    private static final EquipmentSlot[] EQUIPMENT_SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public ItemStack getSelectedItem() {
        return this.items.get(this.selected);
    }

    public ItemStack setSelectedItem(ItemStack stack) {
        return this.items.set(this.selected, stack);
    }

    public int getContainerSize() {
        return INVENTORY_SIZE + EQUIPMENT_SLOTS.length;
    }

    public boolean isEmpty() {
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            if (!this.getItem(slot).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return this.items.get(slot);
        }
        EquipmentSlot equipmentSlot = equipmentSlot(slot);
        return equipmentSlot == null ? ItemStack.EMPTY : this.player.getItemBySlot(equipmentSlot);
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            this.items.set(slot, stack);
            return;
        }
        EquipmentSlot equipmentSlot = equipmentSlot(slot);
        if (equipmentSlot != null) {
            this.player.setItemSlot(equipmentSlot, stack);
        }
    }

    private static EquipmentSlot equipmentSlot(int slot) {
        int index = slot - INVENTORY_SIZE;
        return index >= 0 && index < EQUIPMENT_SLOTS.length ? EQUIPMENT_SLOTS[index] : null;
    }

    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = this.getItem(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack removed = stack.split(amount);
        if (stack.isEmpty()) {
            this.setItem(slot, ItemStack.EMPTY);
        }
        return removed;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = this.getItem(slot);
        this.setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * Does nothing here, while the game's inventory bumps a change counter on each call.
     */
    public void setChanged() {
    }

    public boolean stillValid(Player player) {
        return player == this.player;
    }

    public void clearContent() {
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            this.setItem(slot, ItemStack.EMPTY);
        }
    }

    public int getFreeSlot() {
        for (int slot = 0; slot < this.items.size(); slot++) {
            if (this.items.get(slot).isEmpty()) {
                return slot;
            }
        }
        return NOT_FOUND_INDEX;
    }

    public int countItem(Item item) {
        int count = 0;
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            ItemStack stack = this.getItem(slot);
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    public boolean contains(ItemStack stack) {
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            ItemStack candidate = this.getItem(slot);
            if (!candidate.isEmpty() && ItemStack.isSameItemSameComponents(candidate, stack)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, origin) && destination.isStackable()
            && destination.getCount() < this.getMaxStackSize(destination);
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (this.hasRemainingSpaceForItem(this.getItem(this.selected), stack)) {
            return this.selected;
        }
        if (this.hasRemainingSpaceForItem(this.getItem(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int slot = 0; slot < this.items.size(); slot++) {
            if (this.hasRemainingSpaceForItem(this.items.get(slot), stack)) {
                return slot;
            }
        }
        return NOT_FOUND_INDEX;
    }

    private int addResource(ItemStack stack) {
        int slot = this.getSlotWithRemainingSpace(stack);
        if (slot == NOT_FOUND_INDEX) {
            slot = this.getFreeSlot();
        }
        return slot == NOT_FOUND_INDEX ? stack.getCount() : this.addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.getCount();
        ItemStack existing = this.getItem(slot);
        if (existing.isEmpty()) {
            existing = stack.copyWithCount(0);
            this.setItem(slot, existing);
        }
        int toAdd = Math.min(count, this.getMaxStackSize(existing) - existing.getCount());
        if (toAdd <= 0) {
            return count;
        }
        existing.grow(toAdd);
        return count - toAdd;
    }

    public boolean add(ItemStack stack) {
        return this.add(NOT_FOUND_INDEX, stack);
    }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.isDamaged()) {
            if (slot == NOT_FOUND_INDEX) {
                slot = this.getFreeSlot();
            }
            if (slot >= 0) {
                this.setItem(slot, stack.copyAndClear());
                return true;
            }
            if (this.player.hasInfiniteMaterials()) {
                stack.setCount(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.getCount();
            stack.setCount(slot == NOT_FOUND_INDEX ? this.addResource(stack) : this.addResource(slot, stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && this.player.hasInfiniteMaterials()) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        this.add(stack);
        if (!stack.isEmpty()) {
            this.player.drop(stack, false);
        }
    }

    public void dropAll() {
        for (int slot = 0; slot < this.getContainerSize(); slot++) {
            ItemStack stack = this.getItem(slot);
            if (!stack.isEmpty()) {
                this.player.drop(stack, true, false);
                this.setItem(slot, ItemStack.EMPTY);
            }
        }
    }
}
