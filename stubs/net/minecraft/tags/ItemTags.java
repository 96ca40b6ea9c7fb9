// Stand-in for Minecraft's ItemTags (the host is not available here): only the members this mod calls.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LOGS = bind("logs", List.of(
            "oak_log", "oak_wood", "stripped_oak_log", "stripped_oak_wood", "spruce_log", "spruce_wood",
            "stripped_spruce_log", "stripped_spruce_wood", "birch_log", "birch_wood", "stripped_birch_log",
            "stripped_birch_wood", "jungle_log", "jungle_wood", "stripped_jungle_log", "stripped_jungle_wood",
            "acacia_log", "acacia_wood", "stripped_acacia_log", "stripped_acacia_wood", "dark_oak_log",
            "dark_oak_wood", "stripped_dark_oak_log", "stripped_dark_oak_wood", "mangrove_log",
            "mangrove_wood", "stripped_mangrove_log", "stripped_mangrove_wood", "cherry_log", "cherry_wood",
            "stripped_cherry_log", "stripped_cherry_wood", "pale_oak_log", "pale_oak_wood",
            "stripped_pale_oak_log", "stripped_pale_oak_wood", "crimson_stem", "crimson_hyphae",
            "stripped_crimson_stem", "stripped_crimson_hyphae", "warped_stem", "warped_hyphae",
            "stripped_warped_stem", "stripped_warped_hyphae"));
    public static final TagKey<Item> PLANKS = bind("planks", List.of(
            "oak_planks", "spruce_planks", "birch_planks", "jungle_planks", "acacia_planks", "dark_oak_planks",
            "mangrove_planks", "cherry_planks", "pale_oak_planks", "bamboo_planks", "crimson_planks",
            "warped_planks"));
    public static final TagKey<Item> WOOL = bind("wool", List.of(
            "white_wool", "orange_wool", "magenta_wool", "light_blue_wool", "yellow_wool", "lime_wool",
            "pink_wool", "gray_wool", "light_gray_wool", "cyan_wool", "purple_wool", "blue_wool", "brown_wool",
            "green_wool", "red_wool", "black_wool"));
    public static final TagKey<Item> VILLAGER_PLANTABLE_SEEDS = bind("villager_plantable_seeds", List.of(
            "wheat_seeds", "potato", "carrot", "beetroot_seeds", "torchflower_seeds", "pitcher_pod"));

    private ItemTags() {
    }

    /**
     * Unlike the game, where tag contents come from data packs when they load, each tag here is
     * filled at class load with the fixed item names given, through the stub registry's bindTag.
     */
    private static TagKey<Item> bind(String name, List<String> vanillaEntries) {
        TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        BuiltInRegistries.ITEM.bindTag(tag, vanillaEntries);
        return tag;
    }
}
