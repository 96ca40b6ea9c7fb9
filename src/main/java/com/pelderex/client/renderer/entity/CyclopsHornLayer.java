/*
 * Draws the cyclops horns as an extra cutout pass on top of a humanoid body, using its own horn
 * model and one fixed feature texture. Invisible entities are skipped. CyclopsRenderer adds it as
 * its last layer, so it runs after the armor and head layers.
 */
package com.pelderex.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

final class CyclopsHornLayer extends RenderLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
	/**
	 * Opaque white in ARGB, so the tint keeps the texture's own colors and full alpha.
	 */
	private static final int FEATURE_COLOR = 0xFFFFFFFF;
	private static final Identifier FEATURE_TEXTURE = Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/cyclops_features.png");
	/**
	 * This model is built once per layer and reused for every entity the layer draws.
	 */
	private final CyclopsHornModel model = new CyclopsHornModel();

	CyclopsHornLayer(RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> parent) {
		super(parent);
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, HumanoidRenderState renderState, float yRot, float xRot) {
		// Without this check the horns would float visibly over an invisible body.
		if (renderState.isInvisible) {
			return;
		}
		// Draws this layer's own horn model rather than the parent's body model, using the shared
		// texture for every cyclops whatever its body variant.
		renderColoredCutoutModel(model, FEATURE_TEXTURE, poseStack, submitNodeCollector, packedLight, renderState, FEATURE_COLOR, 10);
	}
}
