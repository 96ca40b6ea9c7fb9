/*
 * Adds kingdom data to villager render states and hides the base villager skin for southern
 * kingdom villagers. After vanilla fills the render state, villagers that implement
 * KingdomVillager get their kingdom and guard role stored on it, and kings are scaled up. Southern
 * villagers also get one of three race textures, chosen from their UUID, and villagers of other
 * kingdoms have their villager type forced to plains. When the renderer later asks for the
 * texture, any state that holds a race texture gets a transparent texture back instead of the
 * normal lookup.
 */
package com.pelderex.mixin.client;

import com.pelderex.client.renderer.entity.KingdomVillagerRenderStateData;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.KingdomVillager;
import com.pelderex.kingdom.WolfGuardRole;

import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VillagerRenderer.class)
public abstract class VillagerRendererMixin {
    /**
     * Candidate race textures for the south kingdom; peldeRex$southWolfTexture picks one per
     * villager.
     */
    @Unique
    private static final Identifier[] TCO_SOUTH_WOLF_TEXTURES = new Identifier[] {
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_0.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_1.png"),
            Identifier.fromNamespaceAndPath("tco_economy", "textures/entity/villager/race/south_wolf_2.png")
    };

    @Unique
    private static final Identifier TCO_TRANSPARENT_TEXTURE = Identifier.fromNamespaceAndPath(
            "tco_economy",
            "textures/entity/villager/transparent.png"
    );

    /**
     * Injected at TAIL so vanilla has already set villagerData and scale, which this method then
     * overrides.
     */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/npc/villager/Villager;Lnet/minecraft/client/renderer/entity/state/VillagerRenderState;F)V",
            at = @At("TAIL")
    )
    private void peldeRex$extractKingdomRenderState(
            Villager villager,
            VillagerRenderState renderState,
            float partialTick,
            CallbackInfo ci
    ) {
        // Plain villagers return here and receive none of the kingdom data keys.
        if (!(villager instanceof KingdomVillager kingdomVillager)) {
            return;
        }

        KingdomRegion kingdom = kingdomVillager.peldeRex$getKingdomRegion();
        WolfGuardRole role = kingdomVillager.peldeRex$getWolfGuardRole();
        renderState.setData(KingdomVillagerRenderStateData.KINGDOM, kingdom);
        renderState.setData(KingdomVillagerRenderStateData.GUARD_ROLE, role);
        if (role == WolfGuardRole.KING) {
            // The factor multiplies whatever scale vanilla set, so 1.0 becomes 1.2 and 0.5 becomes
            // 0.6.
            renderState.scale *= 1.2F;
        }
        // Non-southern villagers get null here, which lets the texture hook below fall through to
        // the vanilla texture.
        renderState.setData(
                KingdomVillagerRenderStateData.RACE_TEXTURE,
                kingdom == KingdomRegion.SOUTH ? peldeRex$southWolfTexture(villager) : null
        );

        // A null kingdom and SOUTH are both excluded, and the null check keeps withType from
        // running on missing data. The lookups throw if the registry or the plains entry is
        // absent.
        if (kingdom != null && kingdom != KingdomRegion.SOUTH && renderState.villagerData != null) {
            Registry<VillagerType> villagerTypes = villager.registryAccess().lookupOrThrow(Registries.VILLAGER_TYPE);
            renderState.villagerData = renderState.villagerData.withType(villagerTypes.getOrThrow(VillagerType.PLAINS));
        }
    }

    /**
     * Runs at HEAD with cancellable set, so setting a return value skips the vanilla texture
     * lookup entirely.
     */
    @Inject(
            method = "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/VillagerRenderState;)Lnet/minecraft/resources/Identifier;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void peldeRex$hideBaseVillagerTexture(
            VillagerRenderState renderState,
            CallbackInfoReturnable<Identifier> cir
    ) {
        Identifier raceTexture = renderState.getData(KingdomVillagerRenderStateData.RACE_TEXTURE);

        if (raceTexture != null) {
            cir.setReturnValue(TCO_TRANSPARENT_TEXTURE);
        }
    }

    @Unique
    private static Identifier peldeRex$southWolfTexture(Villager villager) {
        // floorMod keeps the index in 0..2 even for negative hashes: a hash of -7 gives 2, where %
        // would give -1. Because the index depends only on the UUID, a given villager always gets
        // the same texture.
        int index = Math.floorMod(villager.getUUID().hashCode(), TCO_SOUTH_WOLF_TEXTURES.length);
        return TCO_SOUTH_WOLF_TEXTURES[index];
    }
}
