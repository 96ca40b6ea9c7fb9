// Stand-in for Minecraft's SoundEvent (the host is not available here): only the members this mod calls.
package net.minecraft.sounds;

/**
 * Drops Minecraft's optional fixed range; every event here is variable-range.
 */
public record SoundEvent(net.minecraft.resources.Identifier location) {
    public static SoundEvent createVariableRangeEvent(net.minecraft.resources.Identifier location) {
        return new SoundEvent(location);
    }
}
