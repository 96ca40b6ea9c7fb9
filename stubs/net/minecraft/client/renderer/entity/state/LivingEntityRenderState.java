// Stand-in for Minecraft's LivingEntityRenderState (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
    public float scale = 1.0F;
    public boolean isBaby;
}
