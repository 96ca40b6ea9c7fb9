// Stand-in for Minecraft's SoundSource (the host is not available here): only the members this mod calls.
package net.minecraft.sounds;

/**
 * Only two of Minecraft's sound categories exist here.
 */
public enum SoundSource {
    NEUTRAL,
    BLOCKS
}
