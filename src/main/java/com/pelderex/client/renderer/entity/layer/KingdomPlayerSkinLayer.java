/*
 * Overlays a kingdom-specific texture on player avatars. The render state carries the avatar's
 * KingdomRegion, textureFor maps it to one of four textures built once when the class loads, and
 * submit redraws the parent player model with that texture. Avatars with no kingdom, invisible
 * avatars and spectators get no overlay.
 */
package com.pelderex.client.renderer.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelderex.client.renderer.entity.KingdomVillagerRenderStateData;
import com.pelderex.kingdom.KingdomRegion;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;

public final class KingdomPlayerSkinLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    /**
     * Each texture resolves under the tco_economy namespace as
     * textures/entity/player/kingdom/<name>.png, so "north" becomes
     * textures/entity/player/kingdom/north.png.
     */
    private static final Identifier NORTH_TEXTURE = playerTexture("north");
    private static final Identifier SOUTH_TEXTURE = playerTexture("south");
    private static final Identifier WEST_TEXTURE = playerTexture("west");
    private static final Identifier EAST_TEXTURE = playerTexture("east");

    public KingdomPlayerSkinLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            AvatarRenderState renderState,
            float yRot,
            float xRot
    ) {
        // Invisible and spectator avatars return before any kingdom lookup, so this layer draws
        // nothing extra for them.
        if (renderState.isInvisible || renderState.isSpectator) {
            return;
        }
        KingdomRegion kingdom = renderState.getData(KingdomVillagerRenderStateData.KINGDOM);
        if (kingdom == null) {
            return;
        }

        // Reuses the parent model's current pose with an opaque white tint, so the texture's own
        // colours show unchanged; it is queued with order value 8.
        renderColoredCutoutModel(
                getParentModel(),
                textureFor(kingdom),
                poseStack,
                submitNodeCollector,
                packedLight,
                renderState,
                0xFFFFFFFF,
                8
        );
    }

    private static Identifier textureFor(KingdomRegion kingdom) {
        // The switch expression has no default branch, so every KingdomRegion constant needs a
        // case here or the code will not compile.
        return switch (kingdom) {
            case NORTH -> NORTH_TEXTURE;
            case SOUTH -> SOUTH_TEXTURE;
            case WEST -> WEST_TEXTURE;
            case EAST -> EAST_TEXTURE;
        };
    }

    private static Identifier playerTexture(String name) {
        return Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/player/kingdom/" + name + ".png");
    }
}
