/*
 * Creates each of the mod's items and registers it under the mod's namespace, as static fields
 * initialized in declaration order the first time the class is initialized. Every field goes
 * through register, which builds the registry key and sets it on the properties before the factory
 * constructs the item. It then adds the item to the item registry. The spawn egg fields read
 * entity types from ModEntities, so initializing this class also initializes that one. initialize
 * has an empty body, and calling it only forces that initialization.
 */
package com.pelderex.item;

import com.pelderex.entity.ModEntities;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.equipment.Equippable;

public final class ModItems {
    /**
     * The coins are plain items with default properties, so nothing but their registry names tells
     * them apart here.
     */
    public static final Item COIN_1_MINE = register(
        "coin_1_mine",
        Item::new,
        new Item.Properties()
    );

    public static final Item COIN_5_MINES = register(
        "coin_5_mines",
        Item::new,
        new Item.Properties()
    );

    public static final Item COIN_10_MINES = register(
        "coin_10_mines",
        Item::new,
        new Item.Properties()
    );

    public static final Item COIN_20_MINES = register(
        "coin_20_mines",
        Item::new,
        new Item.Properties()
    );

    public static final Item COIN_50_MINES = register(
        "coin_50_mines",
        Item::new,
        new Item.Properties()
    );

    public static final Item COIN_100_MINES = register(
        "coin_100_mines",
        Item::new,
        new Item.Properties()
    );

    /**
     * The keys stack to one, so each key item is its own stack carrying its own custom data.
     */
    public static final Item PERSONAL_SAFE_KEY = register(
        "personal_safe_key",
        PersonalSafeKeyItem::new,
        new Item.Properties().stacksTo(1)
    );

    public static final Item LARGE_SAFE_KEY = register(
        "large_safe_key",
        LargeSafeKeyItem::new,
        new Item.Properties().stacksTo(1)
    );

    public static final Item MASTER_UNLOCK_KEY = register(
        "master_unlock_key",
        MasterUnlockKeyItem::new,
        new Item.Properties().stacksTo(1)
    );

    public static final Item QUEST_BOOK = register(
        "quest_book",
        QuestBookItem::new,
        new Item.Properties().stacksTo(1)
    );

    public static final Item DEBUG_EXPERIENCE_POTION = register(
        "debug_experience_potion",
        DebugExperiencePotionItem::new,
        new Item.Properties().stacksTo(1)
    );

    public static final Item SOUTH_WOLF_SPAWN_EGG = register(
        "south_wolf_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.SOUTH_WOLF)
    );

    public static final Item NORTH_GOLEM_SPAWN_EGG = register(
        "north_golem_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.NORTH_GOLEM)
    );

    public static final Item CYCLOPS_SPAWN_EGG = register(
        "cyclops_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.CYCLOPS)
    );

    public static final Item MINOTAUR_SPAWN_EGG = register(
        "minotaur_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.MINOTAUR)
    );

    public static final Item GRAND_WOLF_SPAWN_EGG = register(
        "grand_wolf_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.GRAND_WOLF)
    );

    public static final Item POISON_ZOMBIE_SPAWN_EGG = register(
        "poison_zombie_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.POISON_ZOMBIE)
    );

    public static final Item SKELETON_KING_SPAWN_EGG = register(
        "skeleton_king_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.SKELETON_KING)
    );

    public static final Item DAY_PHANTOM_SPAWN_EGG = register(
        "day_phantom_spawn_egg",
        SpawnEggItem::new,
        new Item.Properties().spawnEgg(ModEntities.DAY_PHANTOM)
    );

    /**
     * The crown has durability 500 and an equippable component bound to the head slot, so it can
     * be worn in the helmet slot.
     */
    public static final Item KING_CROWN = register(
        "king_crown",
        KingCrownItem::new,
        new Item.Properties()
            .stacksTo(1)
            .durability(500)
            .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.HEAD).build())
    );

    private ModItems() {
    }

    /**
     * The id must be set on the properties before the factory runs, because the item constructor
     * reads it. For example, register("quest_book", QuestBookItem::new, props) creates the key
     * tco_economy:quest_book and returns the QuestBookItem typed as such, so callers keep the
     * subclass type. Registering the same name twice is rejected by the registry.
     */
    public static <T extends Item> T register(String name, Function<Item.Properties, T> itemFactory, Item.Properties properties) {
        ResourceKey<Item> itemKey = ResourceKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("tco_economy", name)
        );

        T item = itemFactory.apply(properties.setId(itemKey));
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);
        return item;
    }

    public static void initialize() {
    }
}
