// Stand-in for Minecraft's SpawnGroupData (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
