/*
 * Builds the cyclops horn overlay: an empty head part holding a 2-pixel cube with a 1-pixel spike
 * on top, baked once per instance and turned by HeadFeatureModel.
 */
package com.pelderex.client.renderer.entity;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

final class CyclopsHornModel extends HeadFeatureModel {
	CyclopsHornModel() {
		super(createLayer().bakeRoot());
	}

	private static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
		head.addOrReplaceChild(
				"horn_base",
				CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -10.0F, -3.0F, 2.0F, 2.0F, 2.0F),
				PartPose.ZERO
		);
		// The tip spans x -0.5 to 0.5 and z -2.5 to -1.5, centred over the base (x -1 to 1, z -3
		// to -1). Its y range of -12 to -10 sits directly on the base's top at -10.
		head.addOrReplaceChild(
				"horn_tip",
				CubeListBuilder.create().texOffs(0, 4).addBox(-0.5F, -12.0F, -2.5F, 1.0F, 2.0F, 1.0F),
				PartPose.ZERO
		);
		return LayerDefinition.create(mesh, 16, 16);
	}
}
