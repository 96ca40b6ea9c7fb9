// Stand-in for Minecraft's ItemLike (the host is not available here): only the members this mod calls.
package net.minecraft.world.level;

public interface ItemLike {
    net.minecraft.world.item.Item asItem();
}
