/*
 * Client-only setup that binds the mod's menus, block entities and entities to their screens and
 * renderers, and starts client networking. onInitializeClient reads the static types held by
 * ModMenus, ModBlockEntities and ModEntities, so those must already be registered when it runs.
 * Some new creatures get renderers of their own and others reuse vanilla ones. Two extra render
 * layers are attached to villagers and players through a Fabric callback that fires later, once
 * for each living entity renderer the game builds.
 */
package com.pelderex;

import com.pelderex.block.ModBlockEntities;
import com.pelderex.client.gui.screen.LargeSafeScreen;
import com.pelderex.client.gui.screen.PersonalSafeScreen;
import com.pelderex.client.network.ModClientNetworking;
import com.pelderex.client.renderer.blockentity.LargeSafeBlockEntityRenderer;
import com.pelderex.client.renderer.blockentity.PersonalSafeBlockEntityRenderer;
import com.pelderex.client.renderer.entity.CyclopsRenderer;
import com.pelderex.client.renderer.entity.HumanRenderer;
import com.pelderex.client.renderer.entity.MinotaurRenderer;
import com.pelderex.client.renderer.entity.NorthGolemRenderer;
import com.pelderex.client.renderer.entity.SouthWolfRenderer;
import com.pelderex.client.renderer.entity.layer.KingdomPlayerSkinLayer;
import com.pelderex.client.renderer.entity.layer.KingdomVillagerClothingLayer;
import com.pelderex.entity.ModEntities;
import com.pelderex.menu.ModMenus;
import com.pelderex.util.VanillaRegistryLookup;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.PhantomRenderer;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;

// Inicializador exclusivo do lado client, separado do inicializador compartilhado.
public final class PeldeRexClientMod implements ClientModInitializer {
    /**
     * Each call only maps a registered type to a factory. The game runs these factories later,
     * when it opens a screen or builds its renderers, not during this method.
     */
    @Override
    public void onInitializeClient() {
        // Registra o menu na tela client correspondente.
        MenuScreens.register(ModMenus.PERSONAL_SAFE, PersonalSafeScreen::new);

        // Registra o menu do cofre grande na sua tela client.
        MenuScreens.register(ModMenus.LARGE_SAFE, LargeSafeScreen::new);

        // Inicializa os cliques e ações enviados do client para o servidor.
        ModClientNetworking.initialize();

        // Registra os renderizadores de block entity dos cofres.
        BlockEntityRenderers.register(ModBlockEntities.PERSONAL_SAFE, PersonalSafeBlockEntityRenderer::new);
        BlockEntityRenderers.register(ModBlockEntities.LARGE_SAFE, LargeSafeBlockEntityRenderer::new);

        // These creatures get renderers from the mod's own renderer package, each built from the
        // renderer context the registry passes in.
        EntityRendererRegistry.register(ModEntities.SOUTH_WOLF, SouthWolfRenderer::new);
        EntityRendererRegistry.register(ModEntities.NORTH_GOLEM, NorthGolemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HUMAN, HumanRenderer::new);
        EntityRendererRegistry.register(ModEntities.CYCLOPS, CyclopsRenderer::new);

        EntityRendererRegistry.register(ModEntities.MINOTAUR, MinotaurRenderer::new);

        // Reaproveita renderizadores Vanilla para as novas criaturas.
        EntityRendererRegistry.register(ModEntities.GRAND_WOLF, WolfRenderer::new);
        EntityRendererRegistry.register(ModEntities.POISON_ZOMBIE, ZombieRenderer::new);
        EntityRendererRegistry.register(ModEntities.SKELETON_KING, SkeletonRenderer::new);

        EntityRendererRegistry.register(ModEntities.DAY_PHANTOM, PhantomRenderer::new);

        // The single-argument constructor draws the slimeball as its item, at default size and
        // with normal lighting.
        EntityRendererRegistry.register(ModEntities.POISON_SLIMEBALL, ThrownItemRenderer::new);
        // This uses the scale-and-brightness constructor instead, so the fireball is drawn three
        // times the default size and fully lit, and it stays bright in darkness.
        EntityRendererRegistry.register(ModEntities.DAY_PHANTOM_FIREBALL, context -> new ThrownItemRenderer(context, 3.0F, true));

        registerKingdomLayers();
    }

    /**
     * Registers one listener, which the game calls for every living entity renderer it creates. It
     * passes the entity type, the renderer and a helper for adding layers.
     */
    private static void registerKingdomLayers() {
        // Adiciona as camadas de reino aos renderizadores de aldeão e de jogador.
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            // Both the type and the renderer class are checked. If another renderer class were
            // bound to villagers, no clothing layer would be added and the pattern cast could not
            // fail.
            if (entityType == VanillaRegistryLookup.entityType("villager")
                    && entityRenderer instanceof VillagerRenderer villagerRenderer) {
                registrationHelper.register(new KingdomVillagerClothingLayer(villagerRenderer));
            }
            // The wildcard pattern accepts AvatarRenderer with any type argument, so the player
            // skin layer is added whatever state type the renderer uses.
            if (entityType == VanillaRegistryLookup.entityType("player")
                    && entityRenderer instanceof AvatarRenderer<?> avatarRenderer) {
                registrationHelper.register(new KingdomPlayerSkinLayer(avatarRenderer));
            }
        });
    }
}
