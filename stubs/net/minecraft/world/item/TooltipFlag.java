// Stand-in for Minecraft's TooltipFlag (the host is not available here): only the members this mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
}
