// Stand-in for Minecraft's Unit (the host is not available here): only the members this mod calls.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
