/*
 * Dresses kingdom villagers in tinted clothing. For a villager whose render state carries a
 * KingdomRegion, submit first draws an optional race texture taken from the same state. It then
 * draws the vanilla plains clothing texture, tinted with that kingdom's clothing colour. The
 * clothing's order value depends on whether a race texture was drawn, so the two passes stack in a
 * fixed sequence.
 */
package com.pelderex.client.renderer.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelderex.client.renderer.entity.KingdomVillagerRenderStateData;
import com.pelderex.kingdom.KingdomRegion;

import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.resources.Identifier;

public final class KingdomVillagerClothingLayer extends RenderLayer<VillagerRenderState, VillagerModel> {
    /**
     * Both textures are the vanilla plains ones, so the per-kingdom look comes only from the tint
     * applied in submit.
     */
    private static final Identifier ADULT_CLOTHES = Identifier.withDefaultNamespace("textures/entity/villager/type/plains.png");
    private static final Identifier BABY_CLOTHES = Identifier.withDefaultNamespace("textures/entity/villager/baby/plains.png");

    public KingdomVillagerClothingLayer(RenderLayerParent<VillagerRenderState, VillagerModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            VillagerRenderState renderState,
            float yRot,
            float xRot
    ) {
        if (renderState.isInvisible) {
            return;
        }
        // A villager without kingdom data gets neither the race texture nor the clothing from this
        // layer.
        KingdomRegion kingdom = renderState.getData(KingdomVillagerRenderStateData.KINGDOM);
        if (kingdom == null) {
            return;
        }

        Identifier raceTexture = renderState.getData(KingdomVillagerRenderStateData.RACE_TEXTURE);
        // The race texture is optional; when it is absent, only the clothing pass runs.
        if (raceTexture != null) {
            renderColoredCutoutModel(
                    getParentModel(),
                    raceTexture,
                    poseStack,
                    submitNodeCollector,
                    packedLight,
                    renderState,
                    0xFFFFFFFF,
                    4
            );
        }

        Identifier clothes = renderState.isBaby ? BABY_CLOTHES : ADULT_CLOTHES;
        // Clothing is drawn above the race texture when one is present
        int clothingOrder = raceTexture == null ? 6 : 7;
        // Example: with a race texture the passes use order values 4 and then 7; without one, only
        // the clothing is submitted, at 6.
        renderColoredCutoutModel(
                getParentModel(),
                clothes,
                poseStack,
                submitNodeCollector,
                packedLight,
                renderState,
                kingdom.villagerClothingColor(),
                clothingOrder
        );
    }
}
