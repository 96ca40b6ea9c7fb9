/*
 * Overlays race-specific features on a south wolf villager, using the feature texture paired with
 * whichever base skin was stored in the render state. It relies on SouthWolfRenderer for the
 * fallback skin and for the mapping from skin to feature texture.
 */
package com.pelderex.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

final class SouthWolfFeaturesLayer extends RenderLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    /**
     * Created once per layer and reused for every wolf drawn.
     */
    private final SouthWolfFeaturesModel model = new SouthWolfFeaturesModel();

    SouthWolfFeaturesLayer(RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> parent) {
        super(parent);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            HumanoidRenderState renderState,
            float yRot,
            float xRot
    ) {
        // Invisible wolves get no overlay.
        if (renderState.isInvisible) {
            return;
        }

        Identifier baseTexture = renderState.getData(KingdomVillagerRenderStateData.SOUTH_WOLF_TEXTURE);
        // If no skin was stored, it uses the renderer's default skin, so the first feature texture
        // is drawn.
        if (baseTexture == null) {
            baseTexture = SouthWolfRenderer.defaultTexture();
        }
        Identifier texture = SouthWolfRenderer.featureTextureFor(baseTexture);
        renderColoredCutoutModel(model, texture, poseStack, submitNodeCollector, packedLight, renderState, -1, 9);
    }
}
