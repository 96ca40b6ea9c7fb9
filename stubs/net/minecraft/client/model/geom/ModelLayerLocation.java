// Stand-in for Minecraft's ModelLayerLocation (the host is not available here): only the members this mod calls.
package net.minecraft.client.model.geom;

public record ModelLayerLocation(net.minecraft.resources.Identifier model, String layer) {
}
