// Stand-in for Minecraft's ItemCost (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Holder<Item> item, int count) {
    public ItemCost(ItemLike item, int count) {
        this(item.asItem().builtInRegistryHolder(), count);
    }

    public ItemStack itemStack() {
        return new ItemStack(this.item.value(), this.count);
    }

    /**
     * Ignores components, unlike Minecraft's component check.
     */
    public boolean test(ItemStack stack) {
        return stack.is(this.item.value());
    }
}
