// Stand-in for Minecraft's LidBlockEntity (the host is not available here): only the members this mod calls.
package net.minecraft.world.level.block.entity;

public interface LidBlockEntity {
    float getOpenNess(float partialTicks);
}
