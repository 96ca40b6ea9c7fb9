/*
 * Checks in one test that client start-up has wired everything the mod draws or receives. It
 * covers screen constructors for both safe menus, global receivers for six payload types and
 * renderers for both safe block entities. It also covers renderers for eleven mod entity types,
 * the kingdom layers on the vanilla villager and player renderers, and that every mixin in the
 * client array of the mixins config yields results from Mixins.getMixinsForClass.
 */
package com.pelderex.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelderex.StandInGame;
import com.pelderex.block.ModBlockEntities;
import com.pelderex.block.ModBlocks;
import com.pelderex.client.renderer.blockentity.LargeSafeBlockEntityRenderer;
import com.pelderex.client.renderer.blockentity.PersonalSafeBlockEntityRenderer;
import com.pelderex.client.renderer.entity.layer.KingdomPlayerSkinLayer;
import com.pelderex.client.renderer.entity.layer.KingdomVillagerClothingLayer;
import com.pelderex.entity.ModEntities;
import com.pelderex.menu.ModMenus;
import com.pelderex.network.OpenGlobalStatChoicePayload;
import com.pelderex.network.OpenJobSelectionPayload;
import com.pelderex.network.OpenKingdomSelectionPayload;
import com.pelderex.network.OpenQuestBookPayload;
import com.pelderex.network.OpenWorkerRewardChoicePayload;
import com.pelderex.network.SyncJobLevelPayload;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;


class ClientStartTest {
    @Test
    void clientStartRegistersScreensReceiversRenderersLayersAndWeavesClientMixins() throws Exception {
        // The game supplies the level and server that the entities built below need.
        StandInGame game = new StandInGame();
        Minecraft client = Minecraft.getInstance();

        // MenuScreens.getConstructor gives null for a menu type with no registered screen, so a
        // non-null result shows each safe menu has one.
        assertNotNull(MenuScreens.getConstructor(ModMenus.PERSONAL_SAFE));
        assertNotNull(MenuScreens.getConstructor(ModMenus.LARGE_SAFE));
        // containsAll lets other receivers exist as well; only these six payload ids must be
        // present.
        assertTrue(ClientPlayNetworking.getGlobalReceivers().containsAll(Set.of(OpenQuestBookPayload.TYPE.id(),
            OpenJobSelectionPayload.TYPE.id(), OpenKingdomSelectionPayload.TYPE.id(), OpenGlobalStatChoicePayload.TYPE.id(),
            OpenWorkerRewardChoicePayload.TYPE.id(), SyncJobLevelPayload.TYPE.id())));

        // The block entities are created but never added to the level, so any position works here;
        // only their type picks the renderer.
        BlockPos pos = new BlockPos(0, -60, 0);
        assertInstanceOf(PersonalSafeBlockEntityRenderer.class, client.getBlockEntityRenderDispatcher()
            .getRenderer(ModBlockEntities.PERSONAL_SAFE.create(pos, ModBlocks.PERSONAL_SAFE.defaultBlockState())));
        assertInstanceOf(LargeSafeBlockEntityRenderer.class, client.getBlockEntityRenderDispatcher()
            .getRenderer(ModBlockEntities.LARGE_SAFE.create(pos, ModBlocks.LARGE_SAFE.defaultBlockState())));
        EntityRenderDispatcher entities = client.getEntityRenderDispatcher();
        for (EntityType<?> type : List.of(ModEntities.SOUTH_WOLF, ModEntities.NORTH_GOLEM, ModEntities.HUMAN, ModEntities.CYCLOPS,
                ModEntities.MINOTAUR, ModEntities.GRAND_WOLF, ModEntities.POISON_ZOMBIE, ModEntities.SKELETON_KING,
                ModEntities.DAY_PHANTOM, ModEntities.POISON_SLIMEBALL, ModEntities.DAY_PHANTOM_FIREBALL)) {
            // The type's string is the failure message, so a missing renderer names the entity
            // type at fault.
            assertNotNull(entities.getRenderer(type.create(game.level, EntitySpawnReason.SPAWNER)), type.toString());
        }
        // The villager renderer's layer list must hold at least one KingdomVillagerClothingLayer.
        assertTrue(layers(entities.getRenderer(new Villager(EntityType.VILLAGER, game.level))).stream()
            .anyMatch(KingdomVillagerClothingLayer.class::isInstance));
        // A ServerPlayer is handed to the client dispatcher here, and the renderer it picks must
        // carry a KingdomPlayerSkinLayer.
        assertTrue(layers(entities.getRenderer(new ServerPlayer(game.server, game.level, "ClientStart"))).stream()
            .anyMatch(KingdomPlayerSkinLayer.class::isInstance));

        // Mixin's audit loads every target class so that every pending mixin is applied before the
        // lookups below.
        MixinEnvironment.getCurrentEnvironment().audit();
        // The config is read through the system class loader as UTF-8; if the resource is absent
        // the stream is null and the reader constructor throws.
        try (InputStreamReader reader = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("tco_economy.mixins.json"), StandardCharsets.UTF_8)) {
            // The top-level object's client array holds class names relative to the mixin package.
            JsonArray clientMixins = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("client");
            for (JsonElement name : clientMixins) {
                // Each name is made fully qualified and used as the failure message when no result
                // comes back.
                assertFalse(Mixins.getMixinsForClass("com.pelderex.mixin." + name.getAsString()).isEmpty(), name.getAsString());
            }
        }
    }

    /**
     * Reads the private layers field declared on LivingEntityRenderer, so it works for any
     * subclass, but Field.get throws IllegalArgumentException if the renderer is not a
     * LivingEntityRenderer.
     */
    private static List<?> layers(EntityRenderer<?, ?> renderer) throws ReflectiveOperationException {
        Field layers = LivingEntityRenderer.class.getDeclaredField("layers");
        layers.setAccessible(true);
        return (List<?>) layers.get(renderer);
    }
}
