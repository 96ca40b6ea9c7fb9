/*
 * Draws the minotaur feature model as an extra cutout pass over a humanoid body, skipping
 * invisible entities. Its texture comes from the render state under MINOTAUR_TEXTURE. When that
 * key is absent, the minotaur renderer's default texture is used instead.
 */
package com.pelderex.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

final class MinotaurFeaturesLayer extends RenderLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
	/**
	 * This model is built once and reused for every entity the layer draws.
	 */
	private final MinotaurFeaturesModel model = new MinotaurFeaturesModel();

	MinotaurFeaturesLayer(RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> parent) {
		super(parent);
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, HumanoidRenderState renderState, float yRot, float xRot) {
		if (renderState.isInvisible) {
			return;
		}
		Identifier texture = renderState.getData(KingdomVillagerRenderStateData.MINOTAUR_TEXTURE);
		// Render states with no minotaur texture set, for instance from a renderer that never
		// stores this key, still draw with the default texture.
		if (texture == null) {
			texture = MinotaurRenderer.defaultTexture();
		}
		// The opaque white tint keeps the texture colors unchanged.
		renderColoredCutoutModel(model, texture, poseStack, submitNodeCollector, packedLight, renderState, 0xFFFFFFFF, 9);
	}
}
