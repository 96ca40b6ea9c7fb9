// Stand-in for Minecraft's Orientation (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.redstone;

/**
 * Empty, unlike Minecraft's.
 */
public final class Orientation {
}
