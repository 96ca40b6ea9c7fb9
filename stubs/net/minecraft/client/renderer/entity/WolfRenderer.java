// Stand-in for Minecraft's WolfRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class WolfRenderer extends MobRenderer<net.minecraft.world.entity.animal.wolf.Wolf, net.minecraft.client.renderer.entity.state.LivingEntityRenderState, net.minecraft.client.model.EntityModel<net.minecraft.client.renderer.entity.state.LivingEntityRenderState>> {
    private static final Identifier WOLF_TEXTURE = Identifier.withDefaultNamespace("textures/entity/wolf/wolf.png");

    public WolfRenderer(EntityRendererProvider.Context context) {
        super(context, new EntityModel<LivingEntityRenderState>(context.bakeLayer(ModelLayers.WOLF)) {
        }, 0.5F);
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        // Fixed texture, while Minecraft's wolf renderer picks one from the wolf's variant and
        // whether it is tame or angry.
        return WOLF_TEXTURE;
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }
}
