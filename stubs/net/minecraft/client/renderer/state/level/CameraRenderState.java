// Stand-in for Minecraft's CameraRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
