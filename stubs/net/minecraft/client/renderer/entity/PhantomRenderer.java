// Stand-in for Minecraft's PhantomRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class PhantomRenderer extends MobRenderer<net.minecraft.world.entity.monster.Phantom, net.minecraft.client.renderer.entity.state.LivingEntityRenderState, net.minecraft.client.model.EntityModel<net.minecraft.client.renderer.entity.state.LivingEntityRenderState>> {
    private static final Identifier PHANTOM_TEXTURE = Identifier.withDefaultNamespace("textures/entity/phantom.png");

    public PhantomRenderer(EntityRendererProvider.Context context) {
        // Bare anonymous model and no eyes layer, unlike Minecraft's phantom renderer, which adds
        // a glowing eyes layer.
        super(context, new EntityModel<LivingEntityRenderState>(context.bakeLayer(ModelLayers.PHANTOM)) {
        }, 0.75F);
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return PHANTOM_TEXTURE;
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }
}
