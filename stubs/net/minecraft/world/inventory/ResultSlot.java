// Stand-in for Minecraft's ResultSlot (the host is not available here): only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Taking the output shrinks each non-empty grid slot by one with no recipe lookup, so unlike
 * Minecraft no remainder items such as empty buckets come back.
 */
public class ResultSlot extends Slot {
    private final Container craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, Container craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public ItemStack remove(int amount) {
        if (this.hasItem()) {
            this.removeCount = this.removeCount + Math.min(amount, this.getItem().getCount());
        }
        return super.remove(amount);
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) {
        this.removeCount += amount;
        this.checkTakeAchievements(stack);
    }

    @Override
    protected void checkTakeAchievements(ItemStack stack) {
        this.removeCount = 0;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        this.checkTakeAchievements(stack);
        for (int i = 0; i < this.craftSlots.getContainerSize(); i++) {
            if (!this.craftSlots.getItem(i).isEmpty()) {
                this.craftSlots.removeItem(i, 1);
            }
        }
    }
}
