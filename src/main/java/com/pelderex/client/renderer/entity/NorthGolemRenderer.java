/*
 * Draws the north golem villager on the wide player model with an armor layer and a custom head
 * layer, choosing one of four skins per entity. extractRenderState first runs the base extraction,
 * then fills in guard hand items, and then records the skin and the guard role as render-state
 * data. The arm pose, texture lookup and scaling read that role and skin back. Unlike the minotaur
 * and wolf renderers, this one adds no features layer.
 */
package com.pelderex.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelderex.entity.NorthGolemEntity;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class NorthGolemRenderer
        extends HumanoidMobRenderer<NorthGolemEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {

    /**
     * Index 0 doubles as the fallback skin in getTextureLocation.
     */
    private static final Identifier[] TEXTURES = {
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/north_golem_0.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/north_golem_1.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/north_golem_2.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/north_golem_3.png")
    };

    public NorthGolemRenderer(EntityRendererProvider.Context context) {
        // The wide PLAYER model and PLAYER_ARMOR layer are used here, where the other races use
        // the slim variants.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
        this.addLayer(new HumanoidArmorLayer<>(this, ArmorModelSet.bake(ModelLayers.PLAYER_ARMOR, context.getModelSet(), HumanoidModel::new), context.getEquipmentRenderer()));
        this.addLayer(new CustomHeadLayer<>(this, context.getModelSet(), context.getPlayerSkinRenderCache()));
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public void extractRenderState(NorthGolemEntity entity, HumanoidRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // Must run after super, or the base extraction would overwrite the placeholder weapons set
        // here.
        extractGuardWeaponRenderState(entity, renderState);
        renderState.setData(KingdomVillagerRenderStateData.NORTH_GOLEM_TEXTURE, textureFor(entity));
        // The role is stored so that scale can enlarge kings without access to the entity.
        renderState.setData(KingdomVillagerRenderStateData.GUARD_ROLE, roleFor(entity));
    }

    @Override
    protected HumanoidModel.ArmPose getArmPose(NorthGolemEntity entity, HumanoidArm arm) {
        WolfGuardRole role = roleFor(entity);
        boolean mainArm = arm == HumanoidArm.RIGHT;
        if (role == WolfGuardRole.ARCHER_BOW && mainArm) {
            return HumanoidModel.ArmPose.BOW_AND_ARROW;
        }
        if (role == WolfGuardRole.ARCHER_CROSSBOW && mainArm) {
            // A crossbow guard shows the charge pose only while actively using the item, and the
            // hold pose otherwise.
            return entity.isUsingItem() ? HumanoidModel.ArmPose.CROSSBOW_CHARGE : HumanoidModel.ArmPose.CROSSBOW_HOLD;
        }
        // Soldiers and the king hold their weapon out on the right arm. Any other role or arm
        // falls through to the base pose.
        if ((role.isSoldier() || role.isKing()) && mainArm) {
            return HumanoidModel.ArmPose.ITEM;
        }
        return super.getArmPose(entity, arm);
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState renderState) {
        Identifier texture = renderState.getData(KingdomVillagerRenderStateData.NORTH_GOLEM_TEXTURE);
        return texture == null ? TEXTURES[0] : texture;
    }

    @Override
    protected void scale(HumanoidRenderState renderState, PoseStack poseStack) {
        super.scale(renderState, poseStack);
        // The king is scaled by 1.2 on every axis, and a baby by a further 0.5 on top of that.
        if (renderState.getData(KingdomVillagerRenderStateData.GUARD_ROLE) == WolfGuardRole.KING) {
            poseStack.scale(1.2F, 1.2F, 1.2F);
        }
        if (renderState.isBaby) {
            poseStack.scale(0.5F, 0.5F, 0.5F);
        }
    }

    private static Identifier textureFor(NorthGolemEntity entity) {
        // With four skins, a UUID hash of 10 gives floorMod(10, 4) = 2, which is north_golem_2.
        // floorMod rather than % avoids a negative index.
        int index = Math.floorMod(entity.getUUID().hashCode(), TEXTURES.length);
        return TEXTURES[index];
    }

    private void extractGuardWeaponRenderState(NorthGolemEntity entity, HumanoidRenderState renderState) {
        WolfGuardRole role = roleFor(entity);
        if (role == WolfGuardRole.NONE) {
            return;
        }
        renderState.mainArm = HumanoidArm.RIGHT;
        ItemStack mainHand = visibleMainHand(entity, role);
        // The state keeps a copy of the stack, while the resolver builds the right-hand model from
        // the stack itself.
        renderState.rightHandItemStack = mainHand.copy();
        this.itemModelResolver.updateForLiving(
                renderState.rightHandItemState,
                mainHand,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                entity
        );
        // Only soldier roles get a left-hand item. Archers and the king leave the left hand as the
        // base extraction set it.
        if (role.isSoldier()) {
            ItemStack shield = entity.getOffhandItem().isEmpty() ? new ItemStack(Items.SHIELD) : entity.getOffhandItem();
            renderState.leftHandItemStack = shield.copy();
            this.itemModelResolver.updateForLiving(
                    renderState.leftHandItemState,
                    shield,
                    ItemDisplayContext.THIRD_PERSON_LEFT_HAND,
                    entity
            );
        }
    }

    private static ItemStack visibleMainHand(NorthGolemEntity entity, WolfGuardRole role) {
        ItemStack actual = entity.getMainHandItem();
        // An item actually held always takes precedence over the placeholder for the role.
        if (!actual.isEmpty()) {
            return actual;
        }
        return switch (role) {
            case SOLDIER_SWORD -> new ItemStack(Items.IRON_SWORD);
            case SOLDIER_AXE -> new ItemStack(Items.IRON_AXE);
            case ARCHER_CROSSBOW -> new ItemStack(Items.CROSSBOW);
            case ARCHER_BOW -> new ItemStack(Items.BOW);
            case KING -> new ItemStack(Items.NETHERITE_SWORD);
            case NONE -> ItemStack.EMPTY;
        };
    }

    private static WolfGuardRole roleFor(NorthGolemEntity entity) {
        return ((KingdomVillager) entity).peldeRex$getWolfGuardRole();
    }
}
