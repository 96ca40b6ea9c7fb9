// Stand-in for Minecraft's SpriteId (the host is not available here): only the members this mod calls.
package net.minecraft.client.resources.model.sprite;

public record SpriteId(net.minecraft.resources.Identifier atlas, net.minecraft.resources.Identifier texture) {
}
