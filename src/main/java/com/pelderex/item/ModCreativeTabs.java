/*
 * Registers the mod's creative-menu tab when the class is first initialized and defines what the
 * tab shows. The title is translatable, and the icon is a COIN_100_MINES stack supplied lazily, so
 * the item is only read when the icon is built. displayItems fills the tab in a fixed order:
 * coins, keys, the book and potion, spawn eggs and the crown. Next come each base safe followed by
 * its colored variants, and then the spawner blocks. initialize has an empty body, and calling it
 * only forces class initialization so that the registration runs.
 */
package com.pelderex.item;

import com.pelderex.block.LargeSafeBlock;
import com.pelderex.block.ModBlocks;
import com.pelderex.block.PersonalSafeBlock;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeTabs {
    /**
     * The key is public so other code can refer to this tab by key instead of by object.
     */
    public static final ResourceKey<CreativeModeTab> TCO_ECONOMY_KEY = ResourceKey.create(
        Registries.CREATIVE_MODE_TAB,
        Identifier.fromNamespaceAndPath("tco_economy", "tco_economy")
    );

    /**
     * Registration runs in the static initializer, so the class must be initialized while the
     * registry still accepts entries. A second registration under the same key is rejected.
     */
    public static final CreativeModeTab TCO_ECONOMY = Registry.register(
        BuiltInRegistries.CREATIVE_MODE_TAB,
        TCO_ECONOMY_KEY,
        FabricCreativeModeTab.builder()
            .title(Component.translatable("itemGroup.tco_economy.tco_economy"))
            .icon(() -> new ItemStack(ModItems.COIN_100_MINES))
            .displayItems((parameters, output) -> {
                output.accept(ModItems.COIN_1_MINE);
                output.accept(ModItems.COIN_5_MINES);
                output.accept(ModItems.COIN_10_MINES);
                output.accept(ModItems.COIN_20_MINES);
                output.accept(ModItems.COIN_50_MINES);
                output.accept(ModItems.COIN_100_MINES);
                output.accept(ModItems.PERSONAL_SAFE_KEY);
                output.accept(ModItems.LARGE_SAFE_KEY);
                output.accept(ModItems.MASTER_UNLOCK_KEY);
                output.accept(ModItems.QUEST_BOOK);
                output.accept(ModItems.DEBUG_EXPERIENCE_POTION);
                output.accept(ModItems.SOUTH_WOLF_SPAWN_EGG);
                output.accept(ModItems.NORTH_GOLEM_SPAWN_EGG);
                output.accept(ModItems.CYCLOPS_SPAWN_EGG);
                output.accept(ModItems.MINOTAUR_SPAWN_EGG);
                output.accept(ModItems.GRAND_WOLF_SPAWN_EGG);
                output.accept(ModItems.POISON_ZOMBIE_SPAWN_EGG);
                output.accept(ModItems.SKELETON_KING_SPAWN_EGG);
                output.accept(ModItems.DAY_PHANTOM_SPAWN_EGG);
                output.accept(ModItems.KING_CROWN);
                output.accept(ModBlocks.PERSONAL_SAFE);
                for (PersonalSafeBlock block : ModBlocks.getColoredPersonalSafes()) {
                    output.accept(block);
                }
                output.accept(ModBlocks.LARGE_SAFE);
                for (LargeSafeBlock block : ModBlocks.getColoredLargeSafes()) {
                    output.accept(block);
                }
                output.accept(ModBlocks.WOLF_SOLDIER_SPAWNER);
                output.accept(ModBlocks.WOLF_ARCHER_SPAWNER);
                output.accept(ModBlocks.WOLF_KING_SPAWNER);
                output.accept(ModBlocks.NORTH_GOLEM_SOLDIER_SPAWNER);
                output.accept(ModBlocks.NORTH_GOLEM_ARCHER_SPAWNER);
                output.accept(ModBlocks.NORTH_GOLEM_KING_SPAWNER);
                output.accept(ModBlocks.EAST_VILLAGER_SOLDIER_SPAWNER);
                output.accept(ModBlocks.EAST_VILLAGER_ARCHER_SPAWNER);
                output.accept(ModBlocks.EAST_VILLAGER_KING_SPAWNER);
                output.accept(ModBlocks.WEST_VILLAGER_SOLDIER_SPAWNER);
                output.accept(ModBlocks.WEST_VILLAGER_ARCHER_SPAWNER);
                output.accept(ModBlocks.WEST_VILLAGER_KING_SPAWNER);
            })
            .build()
    );

    private ModCreativeTabs() {
    }

    public static void initialize() {
    }
}
