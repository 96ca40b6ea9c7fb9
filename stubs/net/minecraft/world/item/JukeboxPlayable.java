// Stand-in for Minecraft's JukeboxPlayable (the host is not available here): only the members this mod calls.
package net.minecraft.world.item;

public record JukeboxPlayable(net.minecraft.resources.Identifier song) {
}
