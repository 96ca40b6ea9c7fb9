// Stand-in for Minecraft's SkeletonRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

public class SkeletonRenderer extends HumanoidMobRenderer<net.minecraft.world.entity.monster.skeleton.AbstractSkeleton, net.minecraft.client.renderer.entity.state.HumanoidRenderState, net.minecraft.client.model.HumanoidModel<net.minecraft.client.renderer.entity.state.HumanoidRenderState>> {
    private static final Identifier SKELETON_LOCATION = Identifier.withDefaultNamespace("textures/entity/skeleton/skeleton.png");

    public SkeletonRenderer(EntityRendererProvider.Context context) {
        // Plain HumanoidModel and no armor layer, unlike Minecraft's skeleton renderer, which uses
        // a skeleton model and draws armor.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.SKELETON)), 0.5F);
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return SKELETON_LOCATION;
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }
}
