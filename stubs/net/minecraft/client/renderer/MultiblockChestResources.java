// Stand-in for Minecraft's MultiblockChestResources (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.state.properties.ChestType;

public record MultiblockChestResources<T>(T single, T left, T right) {
    public T select(ChestType type) {
        return switch (type) {
            case SINGLE -> this.single;
            case LEFT -> this.left;
            case RIGHT -> this.right;
        };
    }
}
