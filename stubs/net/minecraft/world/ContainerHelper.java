// Stand-in for Minecraft's ContainerHelper (the host is not available here): only the members this mod calls.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    public static final String TAG_ITEMS = "Items";

    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0
            ? stacks.get(slot).split(amount)
            : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = stacks.get(slot);
        stacks.set(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * In this stub the stacks are written as children named by their slot number; Minecraft writes
     * an Items list of entries that each carry a Slot value.
     */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        saveAllItems(output, items, true);
    }

    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alsoWhenEmpty) {
        boolean any = false;
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                any = true;
                break;
            }
        }
        if (!any && !alsoWhenEmpty) {
            return;
        }
        ValueOutput list = output.child(TAG_ITEMS);
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = items.get(slot);
            if (!stack.isEmpty()) {
                stack.save(list.child(String.valueOf(slot)));
            }
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        ValueInput list = input.childOrEmpty(TAG_ITEMS);
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack stack = ItemStack.load(list.childOrEmpty(String.valueOf(slot)));
            if (!stack.isEmpty()) {
                items.set(slot, stack);
            }
        }
    }
}
