// Stand-in for Minecraft's ItemModelResolver (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    /**
     * Only stores the stack; Minecraft also resolves its item model.
     */
    public void updateForLiving(ItemStackRenderState output, ItemStack item, ItemDisplayContext displayContext, LivingEntity entity) {
        output.clear();
        if (!item.isEmpty()) {
            output.set(item, displayContext);
        }
    }
}
