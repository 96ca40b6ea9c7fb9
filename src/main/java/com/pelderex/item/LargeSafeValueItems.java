/*
 * Decides which item stacks count as valuables a large safe may hold. canStore ORs several tests,
 * and passing any one of them accepts the stack. The tests are a fixed set of vanilla items and
 * the mod's coins, the mod's own valuables tag, a list of common-namespace material tags, and a
 * name-based rule for items from one other namespace. Only an empty stack is refused before these
 * tests run. All tag keys and the item set are built once, when the class is initialized.
 */
package com.pelderex.item;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class LargeSafeValueItems {
    /**
     * This tag's contents come from data files, so adding entries there widens what canStore
     * accepts without code changes.
     */
    private static final TagKey<Item> LARGE_SAFE_VALUABLES = TagKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("tco_economy", "large_safe_valuables")
    );
    /**
     * These broad common-namespace tags accept any item tagged as an ingot, nugget, raw material
     * or storage block, from any mod.
     */
    private static final TagKey<Item> COMMON_INGOTS = itemTag("c", "ingots");
    private static final TagKey<Item> COMMON_NUGGETS = itemTag("c", "nuggets");
    private static final TagKey<Item> COMMON_RAW_MATERIALS = itemTag("c", "raw_materials");
    private static final TagKey<Item> COMMON_STORAGE_BLOCKS = itemTag("c", "storage_blocks");
    /**
     * These per-material subtags come in both spellings that appear in paths here. They still
     * match items that are placed only in a subtag and not in its broad parent tag.
     */
    private static final TagKey<Item> MITRIL_INGOTS = itemTag("c", "ingots/mitril");
    private static final TagKey<Item> TITANIO_INGOTS = itemTag("c", "ingots/titanio");
    private static final TagKey<Item> BISMUTO_INGOTS = itemTag("c", "ingots/bismuto");
    private static final TagKey<Item> BISMUTH_INGOTS = itemTag("c", "ingots/bismuth");
    private static final TagKey<Item> MITRIL_NUGGETS = itemTag("c", "nuggets/mitril");
    private static final TagKey<Item> TITANIO_NUGGETS = itemTag("c", "nuggets/titanio");
    private static final TagKey<Item> MITRIL_RAW_MATERIALS = itemTag("c", "raw_materials/mitril");
    private static final TagKey<Item> TITANIO_RAW_MATERIALS = itemTag("c", "raw_materials/titanio");
    private static final TagKey<Item> BISMUTO_RAW_MATERIALS = itemTag("c", "raw_materials/bismuto");
    private static final TagKey<Item> BISMUTH_RAW_MATERIALS = itemTag("c", "raw_materials/bismuth");
    private static final TagKey<Item> MITRIL_STORAGE_BLOCKS = itemTag("c", "storage_blocks/mitril");
    private static final TagKey<Item> MITHRIL_STORAGE_BLOCKS = itemTag("c", "storage_blocks/mithril");
    private static final TagKey<Item> TITANIO_STORAGE_BLOCKS = itemTag("c", "storage_blocks/titanio");
    private static final TagKey<Item> TITANIUM_STORAGE_BLOCKS = itemTag("c", "storage_blocks/titanium");
    private static final TagKey<Item> BISMUTO_STORAGE_BLOCKS = itemTag("c", "storage_blocks/bismuto");
    private static final TagKey<Item> BISMUTH_STORAGE_BLOCKS = itemTag("c", "storage_blocks/bismuth");
    /**
     * Set.of throws on a duplicate or null element, so listing an item twice here makes class
     * initialization fail.
     */
    private static final Set<Item> VALUE_ITEMS = Set.of(
        Items.COPPER_INGOT,
        Items.IRON_INGOT,
        Items.GOLD_INGOT,
        Items.NETHERITE_INGOT,
        vanillaItem("copper_block"),
        Items.IRON_BLOCK,
        Items.GOLD_BLOCK,
        Items.DIAMOND_BLOCK,
        Items.EMERALD_BLOCK,
        Items.NETHERITE_BLOCK,
        Items.COPPER_NUGGET,
        Items.IRON_NUGGET,
        Items.GOLD_NUGGET,
        Items.DIAMOND,
        Items.EMERALD,
        Items.ANCIENT_DEBRIS,
        Items.NETHERITE_SCRAP,
        Items.RAW_COPPER,
        Items.RAW_IRON,
        Items.RAW_GOLD,
        ModItems.COIN_1_MINE,
        ModItems.COIN_5_MINES,
        ModItems.COIN_10_MINES,
        ModItems.COIN_20_MINES,
        ModItems.COIN_50_MINES,
        ModItems.COIN_100_MINES
    );

    private LargeSafeValueItems() {
    }

    /**
     * BuiltInRegistries.ITEM is a defaulted registry, so an unknown path resolves to the default
     * item rather than to null.
     */
    private static Item vanillaItem(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(path));
    }

    public static boolean canStore(ItemStack stack) {
        // Empty stacks are refused first, so an empty slot never counts as a valuable.
        if (stack.isEmpty()) {
            return false;
        }

        return VALUE_ITEMS.contains(stack.getItem())
            || stack.is(LARGE_SAFE_VALUABLES)
            || stack.is(COMMON_INGOTS)
            || stack.is(COMMON_NUGGETS)
            || stack.is(COMMON_RAW_MATERIALS)
            || stack.is(COMMON_STORAGE_BLOCKS)
            || stack.is(MITRIL_INGOTS)
            || stack.is(TITANIO_INGOTS)
            || stack.is(BISMUTO_INGOTS)
            || stack.is(BISMUTH_INGOTS)
            || stack.is(MITRIL_NUGGETS)
            || stack.is(TITANIO_NUGGETS)
            || stack.is(MITRIL_RAW_MATERIALS)
            || stack.is(TITANIO_RAW_MATERIALS)
            || stack.is(BISMUTO_RAW_MATERIALS)
            || stack.is(BISMUTH_RAW_MATERIALS)
            || stack.is(MITRIL_STORAGE_BLOCKS)
            || stack.is(MITHRIL_STORAGE_BLOCKS)
            || stack.is(TITANIO_STORAGE_BLOCKS)
            || stack.is(TITANIUM_STORAGE_BLOCKS)
            || stack.is(BISMUTO_STORAGE_BLOCKS)
            || stack.is(BISMUTH_STORAGE_BLOCKS)
            || isSupportedModValuePart(stack);
    }

    private static TagKey<Item> itemTag(String namespace, String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, path));
    }

    /**
     * Accepts a path only if the item's namespace is mineral_extra, the path names a supported
     * material, it is not an ore, and it names a processed form. For example,
     * mineral_extra:titanio_ingot passes all of these checks. mineral_extra:titanio_ore fails the
     * ore check, and minecraft:iron_ingot fails the namespace check.
     */
    private static boolean isSupportedModValuePart(ItemStack stack) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String namespace = id.getNamespace();
        String path = id.getPath();

        if (!namespace.equals("mineral_extra")) {
            return false;
        }

        if (!hasSupportedMaterialName(path)) {
            return false;
        }

        // Ores are never accepted, only processed material forms
        if (path.contains("ore") || path.contains("mena")) {
            return false;
        }

        // These are substring tests, not whole-word matches: a path containing any listed fragment
        // anywhere qualifies, even inside a longer word.
        return path.contains("ingot")
            || path.contains("nugget")
            || path.contains("block")
            || path.contains("bloque")
            || path.contains("fragment")
            || path.contains("raw")
            || path.contains("bruto")
            || path.contains("scrap")
            || path.contains("dust")
            || path.contains("piece")
            || path.contains("pedazo")
            || path.contains("sheet")
            || path.contains("plate")
            || path.contains("lamina")
            || path.contains("laminated")
            || path.contains("laminado")
            || path.contains("pure")
            || path.contains("puro")
            || path.contains("chunk")
            || path.contains("trozo");
    }

    /**
     * The match is by substring, so each spelling needs its own entry; "mitril" is not contained
     * in "mithril", and "titanio" and "titanium" do not contain each other.
     */
    private static boolean hasSupportedMaterialName(String path) {
        return path.contains("mitril")
            || path.contains("mithril")
            || path.contains("titanio")
            || path.contains("titanium")
            || path.contains("bismuto")
            || path.contains("bismuth");
    }
}
