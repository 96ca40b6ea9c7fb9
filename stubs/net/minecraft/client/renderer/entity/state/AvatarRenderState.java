// Stand-in for Minecraft's AvatarRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public boolean isSpectator;
}
