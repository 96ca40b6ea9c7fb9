// Stand-in for Minecraft's RenderLayerParent (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S extends net.minecraft.client.renderer.entity.state.EntityRenderState, M extends net.minecraft.client.model.EntityModel<? super S>> {
    M getModel();
}
