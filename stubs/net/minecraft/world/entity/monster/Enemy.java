// Stand-in for Minecraft's Enemy (the host is not available here): only the members this mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
