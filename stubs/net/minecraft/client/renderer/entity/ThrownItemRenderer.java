// Stand-in for Minecraft's ThrownItemRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class ThrownItemRenderer<T extends net.minecraft.world.entity.Entity> extends EntityRenderer<T, net.minecraft.client.renderer.entity.state.EntityRenderState> {
    private final boolean fullBright;

    /**
     * scale is ignored here, while Minecraft's renderer keeps it and sizes the drawn item by it.
     */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.fullBright = fullBright;
    }

    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        this(context, 1.0F, false);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public void extractRenderState(T entity, EntityRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        if (this.fullBright) {
            state.lightCoords = 15728880;
        }
    }
}
