/*
 * Registers every safe block and guard spawner block, each with a matching item under the same
 * name in the mod namespace. All registration happens in static field initializers, which run top
 * to bottom when the class loads. For that reason the plain safes are registered before their dyed
 * maps, and the public lookups work only once loading has finished. Each block goes through
 * registerBlock, which builds a registry key, sets it on the block properties, constructs and
 * registers the block, and then registers its item. The lookup helpers return one safe by dye
 * color, or every safe of one size as an array for the block entity types.
 */
package com.pelderex.block;

import com.pelderex.PeldeRexMod;
import com.pelderex.item.LargeSafeBlockItem;
import com.pelderex.kingdom.KingdomRegion;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

// Registra os blocos do mod e seus itens.
public final class ModBlocks {
    // Cofre pessoal sem cor e uma variante para cada cor de tinta.
    public static final PersonalSafeBlock PERSONAL_SAFE = registerPersonalSafe("personal_safe", null);
    /**
     * Filled by iterating DyeColor, so it holds one entry per dye color and never a null key. The
     * plain safe is kept out of this map.
     */
    public static final Map<DyeColor, PersonalSafeBlock> COLORED_PERSONAL_SAFES = registerColoredPersonalSafes();

    // O cofre grande segue a mesma ideia.
    public static final LargeSafeBlock LARGE_SAFE = registerLargeSafe("large_safe", null);
    /**
     * Built after LARGE_SAFE, so getAllLargeSafeBlocks sees both the plain and the dyed large
     * safes once the class has loaded.
     */
    public static final Map<DyeColor, LargeSafeBlock> COLORED_LARGE_SAFES = registerColoredLargeSafes();

    // Spawners de guardas para cada tipo e cada região do reino.
    public static final WolfGuardSpawnerBlock WOLF_SOLDIER_SPAWNER = registerWolfGuardSpawner("wolf_soldier_spawner", WolfGuardSpawnerKind.SOLDIER);
    public static final WolfGuardSpawnerBlock WOLF_ARCHER_SPAWNER = registerWolfGuardSpawner("wolf_archer_spawner", WolfGuardSpawnerKind.ARCHER);
    public static final WolfGuardSpawnerBlock WOLF_KING_SPAWNER = registerWolfGuardSpawner("wolf_king_spawner", WolfGuardSpawnerKind.KING);
    public static final WolfGuardSpawnerBlock NORTH_GOLEM_SOLDIER_SPAWNER = registerWolfGuardSpawner("north_golem_soldier_spawner", WolfGuardSpawnerKind.SOLDIER, KingdomRegion.NORTH);
    public static final WolfGuardSpawnerBlock NORTH_GOLEM_ARCHER_SPAWNER = registerWolfGuardSpawner("north_golem_archer_spawner", WolfGuardSpawnerKind.ARCHER, KingdomRegion.NORTH);
    public static final WolfGuardSpawnerBlock NORTH_GOLEM_KING_SPAWNER = registerWolfGuardSpawner("north_golem_king_spawner", WolfGuardSpawnerKind.KING, KingdomRegion.NORTH);
    public static final WolfGuardSpawnerBlock EAST_VILLAGER_SOLDIER_SPAWNER = registerWolfGuardSpawner("east_villager_soldier_spawner", WolfGuardSpawnerKind.SOLDIER, KingdomRegion.EAST);
    public static final WolfGuardSpawnerBlock EAST_VILLAGER_ARCHER_SPAWNER = registerWolfGuardSpawner("east_villager_archer_spawner", WolfGuardSpawnerKind.ARCHER, KingdomRegion.EAST);
    public static final WolfGuardSpawnerBlock EAST_VILLAGER_KING_SPAWNER = registerWolfGuardSpawner("east_villager_king_spawner", WolfGuardSpawnerKind.KING, KingdomRegion.EAST);
    public static final WolfGuardSpawnerBlock WEST_VILLAGER_SOLDIER_SPAWNER = registerWolfGuardSpawner("west_villager_soldier_spawner", WolfGuardSpawnerKind.SOLDIER, KingdomRegion.WEST);
    public static final WolfGuardSpawnerBlock WEST_VILLAGER_ARCHER_SPAWNER = registerWolfGuardSpawner("west_villager_archer_spawner", WolfGuardSpawnerKind.ARCHER, KingdomRegion.WEST);
    public static final WolfGuardSpawnerBlock WEST_VILLAGER_KING_SPAWNER = registerWolfGuardSpawner("west_villager_king_spawner", WolfGuardSpawnerKind.KING, KingdomRegion.WEST);
    private ModBlocks() {
    }

    /**
     * A null color selects the plain safe, and any dye color maps to its variant; for example, RED
     * returns the block registered as red_personal_safe.
     */
    public static PersonalSafeBlock getPersonalSafe(DyeColor color) {
        return color == null ? PERSONAL_SAFE : COLORED_PERSONAL_SAFES.get(color);
    }

    public static Collection<PersonalSafeBlock> getColoredPersonalSafes() {
        return COLORED_PERSONAL_SAFES.values();
    }

    public static LargeSafeBlock getLargeSafe(DyeColor color) {
        return color == null ? LARGE_SAFE : COLORED_LARGE_SAFES.get(color);
    }

    public static Collection<LargeSafeBlock> getColoredLargeSafes() {
        return COLORED_LARGE_SAFES.values();
    }

    /**
     * Builds an array one longer than the map. Index 0 holds the plain safe, and indices 1 to 16
     * follow the map's insertion order, which is DyeColor declaration order, giving 17 blocks in
     * all.
     */
    public static Block[] getAllPersonalSafeBlocks() {
        Block[] blocks = new Block[COLORED_PERSONAL_SAFES.size() + 1];
        blocks[0] = PERSONAL_SAFE;
        int index = 1;
        for (PersonalSafeBlock block : COLORED_PERSONAL_SAFES.values()) {
            blocks[index++] = block;
        }
        return blocks;
    }

    public static Block[] getAllLargeSafeBlocks() {
        Block[] blocks = new Block[COLORED_LARGE_SAFES.size() + 1];
        blocks[0] = LARGE_SAFE;
        int index = 1;
        for (LargeSafeBlock block : COLORED_LARGE_SAFES.values()) {
            blocks[index++] = block;
        }
        return blocks;
    }

    /**
     * Names come from the dye's lowercase name, so RED yields red_personal_safe. The LinkedHashMap
     * keeps declaration order for the array helpers.
     */
    private static Map<DyeColor, PersonalSafeBlock> registerColoredPersonalSafes() {
        Map<DyeColor, PersonalSafeBlock> safes = new LinkedHashMap<>();
        for (DyeColor color : DyeColor.values()) {
            safes.put(color, registerPersonalSafe(color.getName() + "_personal_safe", color));
        }
        return safes;
    }

    private static Map<DyeColor, LargeSafeBlock> registerColoredLargeSafes() {
        Map<DyeColor, LargeSafeBlock> safes = new LinkedHashMap<>();
        for (DyeColor color : DyeColor.values()) {
            safes.put(color, registerLargeSafe(color.getName() + "_large_safe", color));
        }
        return safes;
    }

    /**
     * Hardness 5 sets the mining time, and a resistance of 3,600,000 keeps explosions from
     * breaking the safe. PushReaction.BLOCK stops pistons from moving it, and noOcclusion stops it
     * from hiding the faces of neighbouring blocks.
     */
    private static PersonalSafeBlock registerPersonalSafe(String name, DyeColor color) {
        // A resistência do cofre continua alta para não ser destruído com facilidade durante o jogo.
        return registerBlock(
                name,
                properties -> new PersonalSafeBlock(color, properties),
                BlockBehaviour.Properties.of()
                        .strength(5.0F, 3_600_000.0F)
                        .pushReaction(PushReaction.BLOCK)
                        .sound(SoundType.METAL)
                        .noOcclusion()
        );
    }

    /**
     * It takes longer to mine (hardness 7) than the personal safe but has the same blast
     * resistance. It is the only block here built with a custom item factory, LargeSafeBlockItem,
     * and it keeps full occlusion.
     */
    private static LargeSafeBlock registerLargeSafe(String name, DyeColor color) {
        // O cofre grande mantém a mesma resistência a explosões do cofre pessoal.
        return registerBlock(
                name,
                properties -> new LargeSafeBlock(color, properties),
                LargeSafeBlockItem::new,
                BlockBehaviour.Properties.of()
                        .strength(7.0F, 3_600_000.0F)
                        .pushReaction(PushReaction.BLOCK)
                        .sound(SoundType.METAL)
        );
    }

    private static WolfGuardSpawnerBlock registerWolfGuardSpawner(String name, WolfGuardSpawnerKind kind) {
        // Sem região informada, o spawner pertence ao sul.
        return registerWolfGuardSpawner(name, kind, KingdomRegion.SOUTH);
    }

    /**
     * A blast resistance of 1,200 is far below the safes' value, while hardness 5 matches the
     * personal safe.
     */
    private static WolfGuardSpawnerBlock registerWolfGuardSpawner(String name, WolfGuardSpawnerKind kind, KingdomRegion region) {
        return registerBlock(
                name,
                properties -> new WolfGuardSpawnerBlock(kind, region, properties),
                BlockBehaviour.Properties.of()
                        .strength(5.0F, 1_200.0F)
                        .pushReaction(PushReaction.BLOCK)
                        .sound(SoundType.METAL)
                        .noOcclusion()
        );
    }

    private static <T extends Block> T registerBlock(
            String name,
            Function<BlockBehaviour.Properties, T> blockFactory,
            BlockBehaviour.Properties properties
    ) {
        // Makes the item a plain BlockItem, built from the block and fresh item properties.
        return registerBlock(name, blockFactory, BlockItem::new, properties);
    }

    private static <T extends Block> T registerBlock(
            String name,
            Function<BlockBehaviour.Properties, T> blockFactory,
            BiFunction<T, Item.Properties, Item> itemFactory,
            BlockBehaviour.Properties properties
    ) {
        // The key is built first because setId must be applied to the properties before the
        // factory receives them. The same name then names the item, so each name must be unique in
        // both registries.
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, name));
        T block = blockFactory.apply(properties.setId(blockKey));
        Registry.register(BuiltInRegistries.BLOCK, blockKey, block);
        registerBlockItem(name, block, itemFactory);
        return block;
    }

    private static <T extends Block> void registerBlockItem(String name, T block, BiFunction<T, Item.Properties, Item> itemFactory) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(PeldeRexMod.MOD_ID, name));
        // The item properties get the item key before the item is constructed, in the same way as
        // the block step above.
        Item item = itemFactory.apply(block, new Item.Properties().setId(itemKey));
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);
    }

    /**
     * Empty: calling it forces the class to load, which runs every registration above once; later
     * calls do nothing.
     */
    public static void initialize() {
    }
}
