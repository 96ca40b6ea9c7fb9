/*
 * Base class for head overlay models; it turns the head part to match the render state's head yaw
 * and pitch.
 */
package com.pelderex.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

abstract class HeadFeatureModel extends EntityModel<HumanoidRenderState> {
	private final ModelPart head;

	HeadFeatureModel(ModelPart root) {
		super(root);
		// Each subclass layer must define a root child named head, which is looked up once here.
		this.head = root.getChild("head");
	}

	@Override
	public void setupAnim(HumanoidRenderState state) {
		super.setupAnim(state);
		// Converts degrees to radians: a yRot of 90 becomes about 1.571.
		this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
		this.head.xRot = state.xRot * (float) (Math.PI / 180.0);
	}
}
