// Stand-in for Minecraft's Biome (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.biome;

/**
 * Empty here, unlike the real Biome, which holds climate and spawn settings.
 */
public final class Biome {
}
