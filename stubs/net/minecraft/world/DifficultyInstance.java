// Stand-in for Minecraft's DifficultyInstance (the host is not available here): only the members this mod calls.
package net.minecraft.world;

public class DifficultyInstance {
}
