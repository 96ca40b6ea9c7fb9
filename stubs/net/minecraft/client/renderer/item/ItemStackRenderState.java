// Stand-in for Minecraft's ItemStackRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    public ItemDisplayContext displayContext;
    private ItemStack stack = ItemStack.EMPTY;

    public void clear() {
        this.displayContext = null;
        this.stack = ItemStack.EMPTY;
    }

    public boolean isEmpty() {
        return this.stack.isEmpty();
    }

    void set(ItemStack stack, ItemDisplayContext displayContext) {
        this.stack = stack.copy();
        this.displayContext = displayContext;
    }
}
