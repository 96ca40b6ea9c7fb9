/*
 * Draws the south wolf villager as a slim player-shaped humanoid with armor, a head item and a
 * features overlay, choosing one of three skins per entity. Each skin has a matching feature
 * texture at the same array index, which the features layer finds through featureTextureFor.
 * extractRenderState stores the skin and the guard role in the render state and, for guards, sets
 * placeholder or real hand items. The arm pose, texture choice and king or baby scaling are read
 * back from that state.
 */
package com.pelderex.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelderex.entity.SouthWolfEntity;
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

public final class SouthWolfRenderer
        extends HumanoidMobRenderer<SouthWolfEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {

    /**
     * Must stay the same length and order as FEATURE_TEXTURES, because featureTextureFor pairs
     * them by index.
     */
    private static final Identifier[] TEXTURES = {
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_0.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_1.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_2.png")
    };

    /**
     * Entry i is the overlay for skin i in TEXTURES.
     */
    private static final Identifier[] FEATURE_TEXTURES = {
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_features_0.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_features_1.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_features_2.png")
    };

    public SouthWolfRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM)), 0.5F);
        this.addLayer(new HumanoidArmorLayer<>(this, ArmorModelSet.bake(ModelLayers.PLAYER_SLIM_ARMOR, context.getModelSet(), HumanoidModel::new), context.getEquipmentRenderer()));
        this.addLayer(new CustomHeadLayer<>(this, context.getModelSet(), context.getPlayerSkinRenderCache()));
        // The features layer is added last, after the armor and head layers.
        this.addLayer(new SouthWolfFeaturesLayer(this));
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public void extractRenderState(SouthWolfEntity entity, HumanoidRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);
        // Runs after super so that its guard hand items replace those the base extraction chose.
        extractGuardWeaponRenderState(entity, renderState);
        // Stored so that getTextureLocation and SouthWolfFeaturesLayer can find the skin from the
        // state alone.
        renderState.setData(KingdomVillagerRenderStateData.SOUTH_WOLF_TEXTURE, textureFor(entity));
        renderState.setData(KingdomVillagerRenderStateData.GUARD_ROLE, roleFor(entity));
    }

    @Override
    protected HumanoidModel.ArmPose getArmPose(SouthWolfEntity entity, HumanoidArm arm) {
        WolfGuardRole role = roleFor(entity);
        boolean mainArm = arm == HumanoidArm.RIGHT;
        // Bow archers always get the bow pose on the right arm, whether or not they are drawing.
        if (role == WolfGuardRole.ARCHER_BOW && mainArm) {
            return HumanoidModel.ArmPose.BOW_AND_ARROW;
        }
        if (role == WolfGuardRole.ARCHER_CROSSBOW && mainArm) {
            return entity.isUsingItem() ? HumanoidModel.ArmPose.CROSSBOW_CHARGE : HumanoidModel.ArmPose.CROSSBOW_HOLD;
        }
        // The ITEM pose is applied only to the right arm, which the extraction sets as the main
        // arm for every guard.
        if ((role.isSoldier() || role.isKing()) && mainArm) {
            return HumanoidModel.ArmPose.ITEM;
        }
        return super.getArmPose(entity, arm);
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState renderState) {
        Identifier texture = renderState.getData(KingdomVillagerRenderStateData.SOUTH_WOLF_TEXTURE);
        // Falls back to south_wolf_0 when no skin was stored.
        return texture == null ? TEXTURES[0] : texture;
    }

    @Override
    protected void scale(HumanoidRenderState renderState, PoseStack poseStack) {
        super.scale(renderState, poseStack);
        // A king baby combines both scales: 1.2 × 0.5 = 0.6.
        if (renderState.getData(KingdomVillagerRenderStateData.GUARD_ROLE) == WolfGuardRole.KING) {
            poseStack.scale(1.2F, 1.2F, 1.2F);
        }
        if (renderState.isBaby) {
            poseStack.scale(0.5F, 0.5F, 0.5F);
        }
    }

    private static Identifier textureFor(SouthWolfEntity entity) {
        // With three skins, a hash of -7 gives floorMod(-7, 3) = 2, so south_wolf_2 and later its
        // features_2 overlay.
        int index = Math.floorMod(entity.getUUID().hashCode(), TEXTURES.length);
        return TEXTURES[index];
    }

    static Identifier defaultTexture() {
        return TEXTURES[0];
    }

    static Identifier featureTextureFor(Identifier texture) {
        // A linear search over three entries matches by equals. For example, south_wolf_1 returns
        // south_wolf_features_1.
        for (int i = 0; i < TEXTURES.length; i++) {
            if (TEXTURES[i].equals(texture)) {
                return FEATURE_TEXTURES[i];
            }
        }
        // Any skin not in TEXTURES, including null, falls back to the first feature texture.
        return FEATURE_TEXTURES[0];
    }

    private void extractGuardWeaponRenderState(SouthWolfEntity entity, HumanoidRenderState renderState) {
        WolfGuardRole role = roleFor(entity);
        if (role == WolfGuardRole.NONE) {
            return;
        }
        // Guards are always drawn right-handed, whatever main arm the entity reports.
        renderState.mainArm = HumanoidArm.RIGHT;
        ItemStack mainHand = visibleMainHand(entity, role);
        renderState.rightHandItemStack = mainHand.copy();
        this.itemModelResolver.updateForLiving(
                renderState.rightHandItemState,
                mainHand,
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                entity
        );
        if (role.isSoldier()) {
            // A soldier with an empty off-hand is shown holding a new shield. A real off-hand item
            // is shown as it is.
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

    private static ItemStack visibleMainHand(SouthWolfEntity entity, WolfGuardRole role) {
        ItemStack actual = entity.getMainHandItem();
        if (!actual.isEmpty()) {
            return actual;
        }
        // The switch must list every role because it has no default. NONE returns EMPTY only for
        // exhaustiveness, since the caller exits earlier for NONE.
        return switch (role) {
            case SOLDIER_SWORD -> new ItemStack(Items.IRON_SWORD);
            case SOLDIER_AXE -> new ItemStack(Items.IRON_AXE);
            case ARCHER_CROSSBOW -> new ItemStack(Items.CROSSBOW);
            case ARCHER_BOW -> new ItemStack(Items.BOW);
            case KING -> new ItemStack(Items.NETHERITE_SWORD);
            case NONE -> ItemStack.EMPTY;
        };
    }

    private static WolfGuardRole roleFor(SouthWolfEntity entity) {
        // The cast assumes every south wolf implements KingdomVillager.
        return ((KingdomVillager) entity).peldeRex$getWolfGuardRole();
    }
}
