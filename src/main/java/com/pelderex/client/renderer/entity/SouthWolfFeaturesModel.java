/*
 * Builds the south wolf overlay: ears and a snout on a head part that HeadFeatureModel turns, plus
 * a tail on a body part that the shown code never animates.
 */
package com.pelderex.client.renderer.entity;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

final class SouthWolfFeaturesModel extends HeadFeatureModel {
	SouthWolfFeaturesModel() {
		super(createLayer().bakeRoot());
	}

	private static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
		head.addOrReplaceChild(
				"right_ear",
				CubeListBuilder.create().texOffs(0, 6).addBox(-4.0F, -11.0F, -1.0F, 2.0F, 3.0F, 1.0F),
				PartPose.ZERO
		);
		// Mirrors the right ear across x = 0 (x 2 to 4 against -4 to -2) and shares its texture
		// offset.
		head.addOrReplaceChild(
				"left_ear",
				CubeListBuilder.create().texOffs(0, 6).addBox(2.0F, -11.0F, -1.0F, 2.0F, 3.0F, 1.0F),
				PartPose.ZERO
		);
		head.addOrReplaceChild(
				"snout",
				CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -4.0F, -7.0F, 3.0F, 3.0F, 3.0F),
				PartPose.ZERO
		);
		// The body part is an empty pivot. The tail's pose places it at y 10, z 2.5 and tilts it
		// 0.6 radians, about 34 degrees, around x.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO);
		body.addOrReplaceChild(
				"tail",
				CubeListBuilder.create().texOffs(8, 6).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
				PartPose.offsetAndRotation(0.0F, 10.0F, 2.5F, 0.6F, 0.0F, 0.0F)
		);
		return LayerDefinition.create(mesh, 16, 16);
	}
}
