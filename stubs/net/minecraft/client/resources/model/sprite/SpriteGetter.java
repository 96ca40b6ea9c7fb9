// Stand-in for Minecraft's SpriteGetter (the host is not available here): only the members this mod calls.
package net.minecraft.client.resources.model.sprite;

public interface SpriteGetter {
}
