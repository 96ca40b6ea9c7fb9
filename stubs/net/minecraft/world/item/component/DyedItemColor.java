// Stand-in for Minecraft's DyedItemColor (the host is not available here): only the members this mod calls.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
}
