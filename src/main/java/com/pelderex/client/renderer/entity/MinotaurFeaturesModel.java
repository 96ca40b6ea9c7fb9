/*
 * Builds the minotaur overlay on a head part that HeadFeatureModel turns: two mirrored horns, each
 * with an upward tip at its outer end, plus a snout in front of the face.
 */
package com.pelderex.client.renderer.entity;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

final class MinotaurFeaturesModel extends HeadFeatureModel {
	MinotaurFeaturesModel() {
		super(createLayer().bakeRoot());
	}

	private static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
		head.addOrReplaceChild(
				"right_horn",
				CubeListBuilder.create().texOffs(54, 0).addBox(-7.0F, -8.0F, -1.0F, 3.0F, 2.0F, 2.0F),
				PartPose.ZERO
		);
		// The right tip covers x -7 to -6, the outer end of the right horn (x -7 to -4). It rises
		// from y -10 to -8, meeting the horn's top at -8.
		head.addOrReplaceChild(
				"right_horn_tip",
				CubeListBuilder.create().texOffs(56, 4).addBox(-7.0F, -10.0F, -0.5F, 1.0F, 2.0F, 1.0F),
				PartPose.ZERO
		);
		// The left side mirrors the right across x = 0 and reuses the same texture offsets, so
		// both horns show the same texels.
		head.addOrReplaceChild(
				"left_horn",
				CubeListBuilder.create().texOffs(54, 0).addBox(4.0F, -8.0F, -1.0F, 3.0F, 2.0F, 2.0F),
				PartPose.ZERO
		);
		head.addOrReplaceChild(
				"left_horn_tip",
				CubeListBuilder.create().texOffs(56, 4).addBox(6.0F, -10.0F, -0.5F, 1.0F, 2.0F, 1.0F),
				PartPose.ZERO
		);
		// The snout sits at z -6 to -4 in front of the head, 4 pixels wide and 3 tall, on a 64 by
		// 64 texture.
		head.addOrReplaceChild(
				"snout",
				CubeListBuilder.create().texOffs(52, 8).addBox(-2.0F, -4.0F, -6.0F, 4.0F, 3.0F, 2.0F),
				PartPose.ZERO
		);
		return LayerDefinition.create(mesh, 64, 64);
	}
}
