// Stand-in for Minecraft's HumanoidMobRenderer (the host is not available here): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public abstract class HumanoidMobRenderer<T extends net.minecraft.world.entity.Mob, S extends net.minecraft.client.renderer.entity.state.HumanoidRenderState, M extends net.minecraft.client.model.HumanoidModel<S>> extends MobRenderer<T, S, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @Override
    public void extractRenderState(T mob, S state, float partialTick) {
        super.extractRenderState(mob, state, partialTick);
        state.rightHandItemStack = mob.getMainHandItem().copy();
        state.leftHandItemStack = mob.getOffhandItem().copy();
        this.itemModelResolver.updateForLiving(state.rightHandItemState, mob.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, mob);
        this.itemModelResolver.updateForLiving(state.leftHandItemState, mob.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, mob);
        state.rightArmPose = getArmPose(mob, HumanoidArm.RIGHT);
        state.leftArmPose = getArmPose(mob, HumanoidArm.LEFT);
    }

    protected HumanoidModel.ArmPose getArmPose(T mob, HumanoidArm arm) {
        ItemStack stack = arm == HumanoidArm.RIGHT ? mob.getMainHandItem() : mob.getOffhandItem();
        return stack.isEmpty() ? HumanoidModel.ArmPose.EMPTY : HumanoidModel.ArmPose.ITEM;
    }
}
