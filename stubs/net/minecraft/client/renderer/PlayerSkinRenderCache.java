// Stand-in for Minecraft's PlayerSkinRenderCache (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer;

public class PlayerSkinRenderCache {
}
