// Stand-in for Minecraft's Explosion (the host is not available here): only the members this mod calls.
package net.minecraft.world.level;

public interface Explosion {
}
