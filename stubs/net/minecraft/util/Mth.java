// Stand-in for Minecraft's Mth (the host is not available here): only the members this mod calls.
package net.minecraft.util;

public class Mth {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
