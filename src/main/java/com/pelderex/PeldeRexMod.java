package com.pelderex;

import com.pelderex.block.ModBlockEntities;
import com.pelderex.block.ModBlocks;
import com.pelderex.effect.ModMobEffects;
import com.pelderex.entity.ModEntities;
import com.pelderex.event.ModEvents;
import com.pelderex.item.ModCreativeTabs;
import com.pelderex.item.ModItems;
import com.pelderex.menu.ModMenus;
import com.pelderex.network.ModNetworking;
import com.pelderex.sound.ModSounds;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Inicializador principal compartilhado entre cliente e dedicated server.
public final class PeldeRexMod implements ModInitializer {
    /**
     * This is the namespace of every block, item and block entity id, and also the logger name.
     * Changing it renames every registry entry.
     */
    public static final String MOD_ID = "tco_economy";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Each initialize call only loads its class, and the static fields register on load. The call
     * order therefore sets the registration order. ModBlockEntities reads ModBlocks fields, so it
     * loads ModBlocks itself if needed.
     */
    @Override
    public void onInitialize() {
        // Garante que a classe seja carregada e os efeitos sejam registrados antes das entidades.
        ModMobEffects.initialize();

        // Registra os tipos de entidade antes de itens, renderizadores ou spawns.
        ModEntities.initialize();

        // Registra os itens.
        ModItems.initialize();

        // Registra os menus dos cofres usados no cliente e no servidor.
        ModMenus.initialize();

        // Registra os payloads de rede compartilhados.
        ModNetworking.initialize();

        // Registra os blocos dos cofres e dos spawners com seus itens.
        ModBlocks.initialize();

        // Registra os tipos de block entity dos cofres e dos spawners.
        ModBlockEntities.initialize();

        // Registra as abas criativas.
        ModCreativeTabs.initialize();

        // Carrega os sons personalizados.
        ModSounds.initialize();

        // Liga os eventos do mod.
        ModEvents.initialize();
        LOGGER.info("RPG_Tco iniciado.");
    }
}
