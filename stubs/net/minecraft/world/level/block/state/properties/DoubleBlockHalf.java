// Stand-in for Minecraft's DoubleBlockHalf (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER;

}
