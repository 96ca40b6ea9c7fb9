/*
 * Prices item stacks in an internal unit called dins, and uses those prices to replace emerald
 * costs and results in villager-style trades with stacks of coin items. A stack's value comes from
 * mineCoinValue, which tries enchanted books, then plank and stick bundles, then a long
 * first-match chain of per-item prices multiplied by the stack count. Public entry points pass
 * base values through MarketInflationService.inflatedPrice, then choose coin denominations so that
 * no single stack needs more than 64 coins. For trades paid only in coins, it searches for the mix
 * of the two payment stacks that leaves the least change. A per-thread pending-change value is
 * held between recordPendingTradeChange and takePendingTradeChange.
 */
package com.pelderex.trade;

import com.pelderex.item.ModItems;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;

public final class ModTradeCurrency {

    /**
     * One emerald is worth 100 dins; toMineCoins uses this rate whenever an emerald count must
     * become a coin amount.
     */
    private static final int DINS_PER_EMERALD = 100;
    private static final int DINS_PER_SEED = 1;
    private static final int DINS_PER_DIRECT_PLANTABLE_FOOD = 1;
    private static final int DINS_PER_SEED_GROWN_FOOD = 2;
    private static final int DINS_PER_LOW_CRAFTED_FOOD = 3;
    private static final int DINS_PER_HIGH_CRAFTED_FOOD = 5;
    private static final int DINS_PER_COMMON_BUILDING_BLOCK = 1;
    private static final int DINS_PER_LOG = 1;
    private static final int DINS_PER_PLANK_BUNDLE = 1;
    /**
     * Planks are priced per bundle of this many rather than per item, so 10 planks count as 3
     * bundles (rounded up).
     */
    private static final int PLANKS_PER_BUNDLE = 4;
    private static final int DINS_PER_STICK_BUNDLE = 1;
    /**
     * Sticks are priced the same way in bundles of 12, so 13 sticks count as 2 bundles.
     */
    private static final int STICKS_PER_BUNDLE = 12;
    private static final int DINS_PER_COPPER_INGOT = 10;
    private static final int DINS_PER_IRON_INGOT = 20;
    private static final int DINS_PER_GOLD_INGOT = 10;
    private static final int DINS_PER_DIAMOND = 50;
    private static final int DINS_PER_NETHERITE_INGOT = 200;
    private static final int DINS_PER_BISMUTH_INGOT = 80;
    private static final int DINS_PER_TITANIUM_INGOT = 100;
    private static final int DINS_PER_MITHRIL_INGOT = 250;
    private static final int DINS_PER_COMMON_MINERAL = 5;
    private static final int DINS_PER_COAL = 4;
    private static final int DINS_PER_RAW_COPPER = 8;
    private static final int DINS_PER_RAW_IRON = 15;
    private static final int DINS_PER_RAW_GOLD = 8;
    private static final int DINS_PER_ENDER_PEARL = 20;
    private static final int DINS_PER_BLAZE_ROD = 20;
    private static final int DINS_PER_RAW_MEAT = 5;
    private static final int DINS_PER_COOKED_MEAT = 8;
    private static final int DINS_PER_COMMON_MOB_PART = 2;
    private static final int DINS_PER_RARE_MOB_PART = 5;
    private static final int DINS_PER_BOSS_MOB_PART = 20;
    private static final int DINS_PER_LEATHER_ARMOR = 2;
    private static final int DINS_PER_CHAINMAIL_ARMOR = 80;
    private static final int DINS_PER_WOODEN_EQUIPMENT = 4;
    private static final int DINS_PER_STONE_EQUIPMENT = 8;
    private static final int DINS_PER_GOLD_EQUIPMENT = 40;
    private static final int DINS_PER_IRON_EQUIPMENT = 60;
    private static final int DINS_PER_DIAMOND_EQUIPMENT = 150;
    private static final int DINS_PER_NETHERITE_EQUIPMENT = 400;
    private static final int DINS_PER_SPECIAL_ENCHANTED_BOOK = 300;
    /**
     * Caps the item count of every cost or result stack that is built here; each denomination
     * choice checks its quotient against this cap.
     */
    private static final int MAX_TRADE_STACK_SIZE = 64;

    /**
     * Common "c" namespace tags, looked up in both Spanish and English spellings so that either
     * naming of a material or crop is recognised.
     */
    private static final TagKey<Item> COMMON_SEEDS = itemTag("c", "seeds");
    private static final TagKey<Item> COMMON_SEMILLAS = itemTag("c", "semillas");
    private static final TagKey<Item> COMMON_FRUITS = itemTag("c", "fruits");
    private static final TagKey<Item> COMMON_FOOD_FRUITS = itemTag("c", "foods/fruits");
    private static final TagKey<Item> TITANIO_INGOTS = itemTag("c", "ingots/titanio");
    private static final TagKey<Item> TITANIUM_INGOTS = itemTag("c", "ingots/titanium");
    private static final TagKey<Item> MITRIL_INGOTS = itemTag("c", "ingots/mitril");
    private static final TagKey<Item> MITHRIL_INGOTS = itemTag("c", "ingots/mithril");
    private static final TagKey<Item> BISMUTO_INGOTS = itemTag("c", "ingots/bismuto");
    private static final TagKey<Item> BISMUTH_INGOTS = itemTag("c", "ingots/bismuth");

    /**
     * These item sets feed mineCoinValuePerItem; because its checks run in a fixed order, an item
     * in two groups takes the price of whichever check comes first.
     */
    private static final Set<Item> VANILLA_SEEDS = Set.of(
            Items.WHEAT_SEEDS,
            Items.PUMPKIN_SEEDS,
            Items.MELON_SEEDS,
            Items.BEETROOT_SEEDS,
            Items.TORCHFLOWER_SEEDS
    );

    private static final Set<Item> DIRECT_PLANTABLE_FOODS = Set.of(
            Items.CARROT,
            Items.POTATO,
            Items.APPLE,
            Items.CHORUS_FRUIT,
            Items.POPPED_CHORUS_FRUIT,
            Items.SWEET_BERRIES,
            Items.GLOW_BERRIES
    );

    private static final Set<Item> SEED_GROWN_FOODS = Set.of(
            Items.WHEAT,
            Items.BEETROOT,
            Items.MELON,
            Items.MELON_SLICE,
            Items.PUMPKIN
    );

    private static final Set<Item> LOW_CRAFTED_FOODS = Set.of(
            Items.COOKIE,
            Items.DRIED_KELP
    );

    private static final Set<Item> HIGH_CRAFTED_FOODS = Set.of(
            Items.BREAD,
            Items.CAKE,
            Items.PUMPKIN_PIE,
            Items.MUSHROOM_STEW,
            Items.RABBIT_STEW,
            Items.BEETROOT_SOUP,
            Items.SUSPICIOUS_STEW
    );

    private static final Set<Item> RAW_MEATS = Set.of(
            Items.PORKCHOP,
            Items.BEEF,
            Items.CHICKEN,
            Items.MUTTON,
            Items.RABBIT,
            Items.COD,
            Items.SALMON,
            Items.TROPICAL_FISH,
            Items.PUFFERFISH
    );

    private static final Set<Item> COOKED_MEATS = Set.of(
            Items.COOKED_PORKCHOP,
            Items.COOKED_BEEF,
            Items.COOKED_CHICKEN,
            Items.COOKED_MUTTON,
            Items.COOKED_RABBIT,
            Items.COOKED_COD,
            Items.COOKED_SALMON
    );

    private static final Set<Item> COMMON_MOB_PARTS = Set.of(
            Items.SPIDER_EYE,
            Items.ROTTEN_FLESH,
            Items.BONE,
            Items.GUNPOWDER,
            Items.STRING
    );

    /**
     * BLAZE_ROD and ENDER_PEARL are also matched by identity earlier in mineCoinValuePerItem, so
     * they get 20 dins each, not this group's 5.
     */
    private static final Set<Item> RARE_MOB_PARTS = Set.of(
            Items.BLAZE_ROD,
            Items.BLAZE_POWDER,
            Items.ENDER_PEARL,
            Items.SLIME_BALL,
            Items.MAGMA_CREAM,
            Items.PHANTOM_MEMBRANE,
            Items.PRISMARINE_SHARD,
            Items.PRISMARINE_CRYSTALS
    );

    private static final Set<Item> BOSS_MOB_PARTS = Set.of(
            Items.GHAST_TEAR,
            Items.SHULKER_SHELL,
            Items.ECHO_SHARD
    );

    /**
     * Priced at DINS_PER_COMMON_BUILDING_BLOCK, which is 1 din each, together with wool and dyes.
     */
    private static final Set<Item> BASIC_NATURAL_ITEMS = Set.of(
            Items.BAMBOO,
            Items.SUGAR_CANE,
            Items.CACTUS,
            Items.COCOA_BEANS,
            Items.HONEYCOMB,
            Items.HONEY_BOTTLE,
            Items.FEATHER,
            Items.LEATHER,
            Items.RABBIT_HIDE,
            Items.FLINT,
            Items.CLAY_BALL,
            Items.PAPER
    );

    private static final Set<Item> COMMON_MINERALS = Set.of(
            Items.REDSTONE,
            Items.LAPIS_LAZULI,
            Items.QUARTZ,
            Items.AMETHYST_SHARD,
            Items.GLOWSTONE_DUST
    );

    private static final Set<Item> LEATHER_ARMOR = Set.of(
            Items.LEATHER_HELMET,
            Items.LEATHER_CHESTPLATE,
            Items.LEATHER_LEGGINGS,
            Items.LEATHER_BOOTS
    );

    private static final Set<Item> CHAINMAIL_ARMOR = Set.of(
            Items.CHAINMAIL_HELMET,
            Items.CHAINMAIL_CHESTPLATE,
            Items.CHAINMAIL_LEGGINGS,
            Items.CHAINMAIL_BOOTS
    );

    /**
     * The metal armor sets map to an ingot price in armorMaterialValue, and that price is
     * multiplied by the piece's material count in craftedArmorValue.
     */
    private static final Set<Item> COPPER_ARMOR = Set.of(
            Items.COPPER_HELMET,
            Items.COPPER_CHESTPLATE,
            Items.COPPER_LEGGINGS,
            Items.COPPER_BOOTS
    );

    private static final Set<Item> IRON_ARMOR = Set.of(
            Items.IRON_HELMET,
            Items.IRON_CHESTPLATE,
            Items.IRON_LEGGINGS,
            Items.IRON_BOOTS
    );

    private static final Set<Item> GOLD_ARMOR = Set.of(
            Items.GOLDEN_HELMET,
            Items.GOLDEN_CHESTPLATE,
            Items.GOLDEN_LEGGINGS,
            Items.GOLDEN_BOOTS
    );

    private static final Set<Item> DIAMOND_ARMOR = Set.of(
            Items.DIAMOND_HELMET,
            Items.DIAMOND_CHESTPLATE,
            Items.DIAMOND_LEGGINGS,
            Items.DIAMOND_BOOTS
    );

    private static final Set<Item> NETHERITE_ARMOR = Set.of(
            Items.NETHERITE_HELMET,
            Items.NETHERITE_CHESTPLATE,
            Items.NETHERITE_LEGGINGS,
            Items.NETHERITE_BOOTS
    );

    private static final Set<Item> WOODEN_EQUIPMENT = Set.of(
            Items.WOODEN_SWORD,
            Items.WOODEN_AXE,
            Items.WOODEN_PICKAXE,
            Items.WOODEN_SHOVEL,
            Items.WOODEN_HOE
    );

    private static final Set<Item> STONE_EQUIPMENT = Set.of(
            Items.STONE_SWORD,
            Items.STONE_AXE,
            Items.STONE_PICKAXE,
            Items.STONE_SHOVEL,
            Items.STONE_HOE
    );

    /**
     * Shears share the iron tool price of 60 dins.
     */
    private static final Set<Item> IRON_EQUIPMENT = Set.of(
            Items.IRON_SWORD,
            Items.IRON_AXE,
            Items.IRON_PICKAXE,
            Items.IRON_SHOVEL,
            Items.IRON_HOE,
            Items.SHEARS
    );

    private static final Set<Item> GOLD_EQUIPMENT = Set.of(
            Items.GOLDEN_SWORD,
            Items.GOLDEN_AXE,
            Items.GOLDEN_PICKAXE,
            Items.GOLDEN_SHOVEL,
            Items.GOLDEN_HOE
    );

    private static final Set<Item> DIAMOND_EQUIPMENT = Set.of(
            Items.DIAMOND_SWORD,
            Items.DIAMOND_AXE,
            Items.DIAMOND_PICKAXE,
            Items.DIAMOND_SHOVEL,
            Items.DIAMOND_HOE
    );

    private static final Set<Item> NETHERITE_EQUIPMENT = Set.of(
            Items.NETHERITE_SWORD,
            Items.NETHERITE_AXE,
            Items.NETHERITE_PICKAXE,
            Items.NETHERITE_SHOVEL,
            Items.NETHERITE_HOE
    );

    /**
     * Membership here only opens the branch; rangedEquipmentValue then gives each item its own
     * price.
     */
    private static final Set<Item> RANGED_EQUIPMENT = Set.of(
            Items.BOW,
            Items.CROSSBOW,
            Items.TRIDENT,
            Items.SHIELD,
            Items.FISHING_ROD
    );

    /**
     * Ordered from largest to smallest value; the greedy split, the fallback search and
     * mineCoinDenominationValue all walk it in this order, and it also acts as the list of items
     * recognised as coins.
     */
    private static final CoinDenomination[] COMPACT_DENOMINATIONS = {
            new CoinDenomination(100, ModItems.COIN_100_MINES),
            new CoinDenomination(50, ModItems.COIN_50_MINES),
            new CoinDenomination(20, ModItems.COIN_20_MINES),
            new CoinDenomination(10, ModItems.COIN_10_MINES),
            new CoinDenomination(5, ModItems.COIN_5_MINES),
            new CoinDenomination(1, ModItems.COIN_1_MINE)
    };

    /**
     * Holds the same coins in the same order; cost display and single-denomination selection read
     * this array, while splitting and coin recognition read COMPACT_DENOMINATIONS.
     */
    private static final CoinDenomination[] DISPLAY_DENOMINATIONS = {
            new CoinDenomination(100, ModItems.COIN_100_MINES),
            new CoinDenomination(50, ModItems.COIN_50_MINES),
            new CoinDenomination(20, ModItems.COIN_20_MINES),
            new CoinDenomination(10, ModItems.COIN_10_MINES),
            new CoinDenomination(5, ModItems.COIN_5_MINES),
            new CoinDenomination(1, ModItems.COIN_1_MINE)
    };

    /**
     * Per-thread slot for change owed after a trade; only positive amounts are stored, and reading
     * it through takePendingTradeChange also clears it.
     */
    private static final ThreadLocal<Integer> PENDING_TRADE_CHANGE = new ThreadLocal<>();

    private ModTradeCurrency() {
    }

    /**
     * Returns the uninflated value of the whole stack, or empty when the item has no price.
     */
    public static OptionalInt baseDinsValue(ItemStack stack) {
        return mineCoinValue(stack);
    }

    public static int inflatedDinsPrice(int baseAmount) {
        return MarketInflationService.inflatedPrice(baseAmount);
    }

    /**
     * Inflates first and then splits, so the coins shown reflect the inflated amount, in one stack
     * or a primary stack plus one secondary stack.
     */
    public static TradeCosts tradeCostForDins(int baseAmount) {
        return splitMineCoinCost(inflatedDinsPrice(baseAmount));
    }

    /**
     * Returns a plan only when the cost slots and payment slots hold nothing but coins; costA must
     * be a coin stack, while costB and either payment slot may be empty. Returns empty when no
     * combination of the offered coins reaches the price.
     */
    public static Optional<CoinPaymentPlan> flexibleCoinPaymentPlan(ItemStack costA, ItemStack costB, ItemStack paymentA, ItemStack paymentB) {
        if (!isCoinOnlyCost(costA, costB) || !isCoinOnlyPayment(paymentA, paymentB)) {
            return Optional.empty();
        }

        // The coin-only checks above ensure both values are present; an empty costB contributes 0
        // through mineCoinStackValue.
        int required = mineCoinStackValue(costA).orElse(0) + mineCoinStackValue(costB).orElse(0);
        // Stops here so that a zero price never produces a plan.
        if (required <= 0) {
            return Optional.empty();
        }

        return bestCoinPaymentPlan(required, paymentA, paymentB);
    }

    public static void clearPendingTradeChange() {
        PENDING_TRADE_CHANGE.remove();
    }

    /**
     * A zero or negative amount clears the slot instead of being stored, so a later take returns
     * 0.
     */
    public static void recordPendingTradeChange(int amount) {
        if (amount > 0) {
            PENDING_TRADE_CHANGE.set(amount);
        } else {
            PENDING_TRADE_CHANGE.remove();
        }
    }

    /**
     * Reads and clears in one call, so a second call without a new record returns 0; the max
     * guards against anything below zero.
     */
    public static int takePendingTradeChange() {
        Integer amount = PENDING_TRADE_CHANGE.get();
        PENDING_TRADE_CHANGE.remove();
        return amount == null ? 0 : Math.max(0, amount);
    }

    /**
     * Greedy split from the largest coin down, with negative input treated as 0. For example, 237
     * becomes 2×100, 1×20, 1×10, 1×5 and 2×1.
     */
    public static List<ItemStack> splitDinsIntoCoins(int amount) {
        List<ItemStack> stacks = new ArrayList<>();
        int remaining = Math.max(0, amount);

        for (CoinDenomination denomination : COMPACT_DENOMINATIONS) {
            // Loops because one denomination may need several stacks when its count is larger than
            // the coin item's default max stack size.
            while (remaining >= denomination.value()) {
                int count = Math.min(remaining / denomination.value(), denomination.item().getDefaultMaxStackSize());
                // Guards against an infinite loop if a coin's default max stack size were 0.
                if (count <= 0) {
                    break;
                }
                stacks.add(new ItemStack(denomination.item(), count));
                remaining -= count * denomination.value();
            }
        }

        return stacks;
    }

    /**
     * Replaces emerald cost slots with coin costs. When the result item has a price, its inflated
     * value is used instead of the emerald count; otherwise each emerald slot converts at 100 dins
     * per emerald and is then inflated.
     */
    public static TradeCosts replaceEmeraldCosts(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result) {
        OptionalInt resultValue = mineCoinValue(result);
        OptionalInt inflatedResultValue = resultValue.isPresent()
                ? OptionalInt.of(inflatedDinsPrice(resultValue.getAsInt()))
                : OptionalInt.empty();

        // With a single emerald cost the amount may spread over both trade slots. For example, 3
        // emeralds and an unpriced result give inflatedDinsPrice(300), which is then split.
        if (isEmeraldCost(baseCostA) && costB.isEmpty()) {
            return splitMineCoinCost(inflatedResultValue.orElse(inflatedDinsPrice(toMineCoins(baseCostA.count()))));
        }

        // When a second cost exists, neither slot can be split across two stacks, so each emerald
        // slot becomes a single-denomination coin cost.
        ItemCost convertedBaseCostA = isEmeraldCost(baseCostA)
                ? singleMineCoinCost(inflatedResultValue.orElse(inflatedDinsPrice(toMineCoins(baseCostA.count()))))
                : baseCostA;
        Optional<ItemCost> convertedCostB = costB.map(cost -> isEmeraldCost(cost)
                ? singleMineCoinCost(inflatedResultValue.orElse(inflatedDinsPrice(toMineCoins(cost.count()))))
                : cost
        );

        return new TradeCosts(convertedBaseCostA, convertedCostB);
    }

    /**
     * Converts only emerald results, and leaves the result untouched when either cost is already a
     * coin, so a trade that is already converted is not converted again.
     */
    public static ItemStack replaceEmeraldResult(ItemStack result, ItemCost baseCostA, Optional<ItemCost> costB) {
        if (!result.is(Items.EMERALD)) {
            return result;
        }
        if (isMineCoinCost(baseCostA) || costB.map(ModTradeCurrency::isMineCoinCost).orElse(false)) {
            return result;
        }

        // Uses the summed value of the costs if every cost is priced, else the emerald count at
        // 100 each, then inflates. For example, 2 emeralds with unpriced costs give 200, which is
        // shown as 2 coins of 100.
        int mineCoins = inflatedDinsPrice(mineCoinValue(baseCostA, costB).orElse(toMineCoins(result.getCount())));
        CoinDenomination denomination = bestSingleDisplayDenomination(mineCoins);
        // A single stack with its count capped at 64, so an amount that does not divide evenly is
        // rounded down to that coin.
        return new ItemStack(denomination.item(), Math.min(mineCoins / denomination.value(), MAX_TRADE_STACK_SIZE));
    }

    /**
     * Sums both cost values only when every present cost is priced; a single unpriced cost makes
     * the whole result empty.
     */
    private static OptionalInt mineCoinValue(ItemCost baseCostA, Optional<ItemCost> costB) {
        OptionalInt baseValue = mineCoinValue(baseCostA);
        if (baseValue.isEmpty()) {
            return OptionalInt.empty();
        }

        if (costB.isEmpty()) {
            return baseValue;
        }

        OptionalInt secondaryValue = mineCoinValue(costB.get());
        if (secondaryValue.isEmpty()) {
            return OptionalInt.empty();
        }

        return OptionalInt.of(baseValue.getAsInt() + secondaryValue.getAsInt());
    }

    /**
     * Emerald costs are treated as unpriced here, so an emerald-to-emerald trade falls back to the
     * result's own emerald count.
     */
    private static OptionalInt mineCoinValue(ItemCost cost) {
        if (isEmeraldCost(cost)) {
            return OptionalInt.empty();
        }
        return mineCoinValue(cost.itemStack());
    }

    /**
     * Returns empty for an empty stack. Enchanted books and bundled items are priced for the whole
     * stack at once; every other item is priced per item and multiplied by the count.
     */
    private static OptionalInt mineCoinValue(ItemStack stack) {
        if (stack.isEmpty()) {
            return OptionalInt.empty();
        }

        if (stack.is(Items.ENCHANTED_BOOK)) {
            return enchantedBookValue(stack);
        }

        OptionalInt bundledValue = bundledMineCoinValue(stack);
        if (bundledValue.isPresent()) {
            return bundledValue;
        }

        OptionalInt valuePerItem = mineCoinValuePerItem(stack);
        if (valuePerItem.isEmpty()) {
            return OptionalInt.empty();
        }

        return OptionalInt.of(valuePerItem.getAsInt() * stack.getCount());
    }

    /**
     * First match wins, so the order of these checks decides prices. Coin items come first and
     * return their face value, which makes a coin stack worth its printed amount.
     */
    private static OptionalInt mineCoinValuePerItem(ItemStack stack) {
        Item item = stack.getItem();

        OptionalInt denominationValue = mineCoinDenominationValue(item);
        if (denominationValue.isPresent()) {
            return denominationValue;
        }

        if (item == Items.EMERALD) {
            return OptionalInt.of(DINS_PER_EMERALD);
        }
        if (item == Items.DIAMOND) {
            return OptionalInt.of(DINS_PER_DIAMOND);
        }
        if (item == Items.COPPER_INGOT) {
            return OptionalInt.of(DINS_PER_COPPER_INGOT);
        }
        if (item == Items.IRON_INGOT) {
            return OptionalInt.of(DINS_PER_IRON_INGOT);
        }
        if (item == Items.GOLD_INGOT) {
            return OptionalInt.of(DINS_PER_GOLD_INGOT);
        }
        if (item == Items.NETHERITE_INGOT) {
            return OptionalInt.of(DINS_PER_NETHERITE_INGOT);
        }
        if (item == Items.RAW_COPPER) {
            return OptionalInt.of(DINS_PER_RAW_COPPER);
        }
        if (item == Items.RAW_IRON) {
            return OptionalInt.of(DINS_PER_RAW_IRON);
        }
        if (item == Items.RAW_GOLD) {
            return OptionalInt.of(DINS_PER_RAW_GOLD);
        }
        if (item == Items.COAL || item == Items.CHARCOAL) {
            return OptionalInt.of(DINS_PER_COAL);
        }
        if (SEED_GROWN_FOODS.contains(item)) {
            return OptionalInt.of(DINS_PER_SEED_GROWN_FOOD);
        }
        // Fruits found through the common tags get the direct-plantable price even when they are
        // not in the vanilla set.
        if (DIRECT_PLANTABLE_FOODS.contains(item) || stack.is(COMMON_FRUITS) || stack.is(COMMON_FOOD_FRUITS)) {
            return OptionalInt.of(DINS_PER_DIRECT_PLANTABLE_FOOD);
        }
        // isSeedLike matches by name, so any item whose registry path contains "seed" or "semilla"
        // is priced as a seed. This runs after the fruit checks, so a fruit keeps its fruit price.
        if (VANILLA_SEEDS.contains(item) || stack.is(ItemTags.VILLAGER_PLANTABLE_SEEDS) || stack.is(COMMON_SEEDS) || stack.is(COMMON_SEMILLAS) || isSeedLike(stack)) {
            return OptionalInt.of(DINS_PER_SEED);
        }
        if (LOW_CRAFTED_FOODS.contains(item)) {
            return OptionalInt.of(DINS_PER_LOW_CRAFTED_FOOD);
        }
        if (HIGH_CRAFTED_FOODS.contains(item)) {
            return OptionalInt.of(DINS_PER_HIGH_CRAFTED_FOOD);
        }
        if (RAW_MEATS.contains(item)) {
            return OptionalInt.of(DINS_PER_RAW_MEAT);
        }
        if (COOKED_MEATS.contains(item)) {
            return OptionalInt.of(DINS_PER_COOKED_MEAT);
        }
        // Wool and dyes are recognised by tag or by the suffix of the registry path, and priced at
        // 1 din each.
        if (BASIC_NATURAL_ITEMS.contains(item) || isWoolLike(stack) || isDyeLike(stack)) {
            return OptionalInt.of(DINS_PER_COMMON_BUILDING_BLOCK);
        }
        if (COMMON_MOB_PARTS.contains(item)) {
            return OptionalInt.of(DINS_PER_COMMON_MOB_PART);
        }
        // Checked by identity before RARE_MOB_PARTS so that these two items take their higher
        // individual prices.
        if (item == Items.ENDER_PEARL) {
            return OptionalInt.of(DINS_PER_ENDER_PEARL);
        }
        if (item == Items.BLAZE_ROD) {
            return OptionalInt.of(DINS_PER_BLAZE_ROD);
        }
        if (RARE_MOB_PARTS.contains(item)) {
            return OptionalInt.of(DINS_PER_RARE_MOB_PART);
        }
        if (BOSS_MOB_PARTS.contains(item)) {
            return OptionalInt.of(DINS_PER_BOSS_MOB_PART);
        }
        if (COMMON_MINERALS.contains(item)) {
            return OptionalInt.of(DINS_PER_COMMON_MINERAL);
        }
        if (LEATHER_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_LEATHER_ARMOR);
        }
        if (CHAINMAIL_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_CHAINMAIL_ARMOR);
        }
        // Metal armor is priced from its material before any tool set is checked; leather and
        // chainmail armor are matched just above by flat price.
        OptionalInt armorValue = craftedArmorValue(item);
        if (armorValue.isPresent()) {
            return armorValue;
        }
        if (WOODEN_EQUIPMENT.contains(item)) {
            return OptionalInt.of(DINS_PER_WOODEN_EQUIPMENT);
        }
        if (STONE_EQUIPMENT.contains(item)) {
            return OptionalInt.of(DINS_PER_STONE_EQUIPMENT);
        }
        if (IRON_EQUIPMENT.contains(item)) {
            return OptionalInt.of(DINS_PER_IRON_EQUIPMENT);
        }
        if (GOLD_EQUIPMENT.contains(item)) {
            return OptionalInt.of(DINS_PER_GOLD_EQUIPMENT);
        }
        if (DIAMOND_EQUIPMENT.contains(item)) {
            return OptionalInt.of(DINS_PER_DIAMOND_EQUIPMENT);
        }
        if (NETHERITE_EQUIPMENT.contains(item)) {
            return OptionalInt.of(DINS_PER_NETHERITE_EQUIPMENT);
        }
        if (RANGED_EQUIPMENT.contains(item)) {
            return OptionalInt.of(rangedEquipmentValue(item));
        }
        OptionalInt utilityValue = utilityItemValue(item);
        if (utilityValue.isPresent()) {
            return utilityValue;
        }
        // Storage blocks are checked before logs and generic building blocks, because an item such
        // as "iron_block" must get 9 times the ingot price.
        OptionalInt materialBlockValue = materialBlockValue(stack);
        if (materialBlockValue.isPresent()) {
            return materialBlockValue;
        }
        if (stack.is(ItemTags.LOGS)) {
            return OptionalInt.of(DINS_PER_LOG);
        }
        if (isCommonBuildingBlock(stack)) {
            return OptionalInt.of(DINS_PER_COMMON_BUILDING_BLOCK);
        }
        // Modded ingots are checked last, so any earlier match on the same item takes priority.
        if (isTitaniumIngot(stack)) {
            return OptionalInt.of(DINS_PER_TITANIUM_INGOT);
        }
        if (isMithrilIngot(stack)) {
            return OptionalInt.of(DINS_PER_MITHRIL_INGOT);
        }
        if (isBismuthIngot(stack)) {
            return OptionalInt.of(DINS_PER_BISMUTH_INGOT);
        }

        return OptionalInt.empty();
    }

    /**
     * Returns a price for the whole stack (not per item), which is why mineCoinValue returns it
     * without multiplying by the count.
     */
    private static OptionalInt bundledMineCoinValue(ItemStack stack) {
        if (stack.is(ItemTags.PLANKS)) {
            return OptionalInt.of(bundleValue(stack.getCount(), PLANKS_PER_BUNDLE, DINS_PER_PLANK_BUNDLE));
        }

        if (stack.is(Items.STICK)) {
            return OptionalInt.of(bundleValue(stack.getCount(), STICKS_PER_BUNDLE, DINS_PER_STICK_BUNDLE));
        }

        return OptionalInt.empty();
    }

    /**
     * Rounds the count up to whole bundles and never charges less than one bundle. For example, 10
     * planks give (10+3)/4 = 3 bundles, which is 3 dins; a count of 0 still gives 1.
     */
    private static int bundleValue(int count, int itemsPerBundle, int bundlePrice) {
        return Math.max(bundlePrice, ((count + itemsPerBundle - 1) / itemsPerBundle) * bundlePrice);
    }

    /**
     * Material price times the number of units in the piece, minus 10, and never below 1. For
     * example, an iron chestplate gives 20×8−10 = 150, and a copper helmet gives 10×5−10 = 40.
     */
    private static OptionalInt craftedArmorValue(Item item) {
        OptionalInt materialValue = armorMaterialValue(item);
        if (materialValue.isEmpty()) {
            return OptionalInt.empty();
        }

        return OptionalInt.of(Math.max(1, (materialValue.getAsInt() * armorMaterialCount(item)) - 10));
    }

    private static OptionalInt armorMaterialValue(Item item) {
        if (COPPER_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_COPPER_INGOT);
        }
        if (IRON_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_IRON_INGOT);
        }
        if (GOLD_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_GOLD_INGOT);
        }
        if (DIAMOND_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_DIAMOND);
        }
        if (NETHERITE_ARMOR.contains(item)) {
            return OptionalInt.of(DINS_PER_NETHERITE_INGOT);
        }
        return OptionalInt.empty();
    }

    /**
     * Any armor piece that is not a helmet, chestplate or leggings is counted as 4 units, which
     * covers boots.
     */
    private static int armorMaterialCount(Item item) {
        if (item == Items.COPPER_HELMET || item == Items.IRON_HELMET || item == Items.GOLDEN_HELMET
                || item == Items.DIAMOND_HELMET || item == Items.NETHERITE_HELMET) {
            return 5;
        }
        if (item == Items.COPPER_CHESTPLATE || item == Items.IRON_CHESTPLATE || item == Items.GOLDEN_CHESTPLATE
                || item == Items.DIAMOND_CHESTPLATE || item == Items.NETHERITE_CHESTPLATE) {
            return 8;
        }
        if (item == Items.COPPER_LEGGINGS || item == Items.IRON_LEGGINGS || item == Items.GOLDEN_LEGGINGS
                || item == Items.DIAMOND_LEGGINGS || item == Items.NETHERITE_LEGGINGS) {
            return 7;
        }
        return 4;
    }

    private static int rangedEquipmentValue(Item item) {
        if (item == Items.BOW) {
            return 30;
        }
        if (item == Items.SHIELD) {
            // One iron ingot plus 6 planks, minus 10: 20 + bundleValue(6,4,1) = 20 + 2, less 10,
            // which is 12 dins.
            return Math.max(1, DINS_PER_IRON_INGOT + bundleValue(6, PLANKS_PER_BUNDLE, DINS_PER_PLANK_BUNDLE) - 10);
        }
        if (item == Items.CROSSBOW) {
            return 50;
        }
        if (item == Items.TRIDENT) {
            return 100;
        }
        if (item == Items.FISHING_ROD) {
            return 8;
        }
        return 10;
    }

    /**
     * Flat per-item prices for individual utility items; returns empty so that
     * mineCoinValuePerItem can go on to the block checks.
     */
    private static OptionalInt utilityItemValue(Item item) {
        if (item == Items.ARROW) {
            return OptionalInt.of(1);
        }
        if (item == Items.BOOK) {
            return OptionalInt.of(5);
        }
        if (item == Items.WRITABLE_BOOK || item == Items.WRITTEN_BOOK) {
            return OptionalInt.of(DINS_PER_STONE_EQUIPMENT);
        }
        if (item == Items.BOOKSHELF) {
            return OptionalInt.of(5);
        }
        if (item == Items.EXPERIENCE_BOTTLE) {
            return OptionalInt.of(25);
        }
        if (item == Items.NAME_TAG) {
            return OptionalInt.of(10);
        }
        if (item == Items.SADDLE) {
            return OptionalInt.of(50);
        }
        if (item == Items.LEAD) {
            return OptionalInt.of(5);
        }
        if (item == Items.COMPASS) {
            return OptionalInt.of(30);
        }
        if (item == Items.CLOCK) {
            return OptionalInt.of(40);
        }
        if (item == Items.MAP) {
            return OptionalInt.of(15);
        }
        if (item == Items.BELL) {
            return OptionalInt.of(50);
        }
        if (item == Items.BUCKET) {
            return OptionalInt.of(60);
        }
        if (item == Items.WATER_BUCKET || item == Items.LAVA_BUCKET || item == Items.MILK_BUCKET) {
            return OptionalInt.of(65);
        }

        return OptionalInt.empty();
    }

    private static OptionalInt materialBlockValue(ItemStack stack) {
        Item item = stack.getItem();
        // The copper block is looked up in the item registry by its identifier on every call,
        // rather than through an Items constant.
        if (item == BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("copper_block"))) {
            // Storage blocks are worth 9 of their base item. For example, an iron block is 20×9 =
            // 180 dins.
            return OptionalInt.of(DINS_PER_COPPER_INGOT * 9);
        }
        if (item == Items.IRON_BLOCK) {
            return OptionalInt.of(DINS_PER_IRON_INGOT * 9);
        }
        if (item == Items.GOLD_BLOCK) {
            return OptionalInt.of(DINS_PER_GOLD_INGOT * 9);
        }
        if (item == Items.DIAMOND_BLOCK) {
            return OptionalInt.of(DINS_PER_DIAMOND * 9);
        }
        if (item == Items.NETHERITE_BLOCK) {
            return OptionalInt.of(DINS_PER_NETHERITE_INGOT * 9);
        }
        if (item == Items.EMERALD_BLOCK) {
            return OptionalInt.of(DINS_PER_EMERALD * 9);
        }
        if (item == Items.COAL_BLOCK) {
            return OptionalInt.of(DINS_PER_COAL * 9);
        }
        if (item == Items.REDSTONE_BLOCK || item == Items.LAPIS_BLOCK || item == Items.QUARTZ_BLOCK || item == Items.AMETHYST_BLOCK) {
            return OptionalInt.of(DINS_PER_COMMON_MINERAL * 9);
        }
        if (item == Items.RAW_COPPER_BLOCK) {
            return OptionalInt.of(DINS_PER_RAW_COPPER * 9);
        }
        if (item == Items.RAW_IRON_BLOCK) {
            return OptionalInt.of(DINS_PER_RAW_IRON * 9);
        }
        if (item == Items.RAW_GOLD_BLOCK) {
            return OptionalInt.of(DINS_PER_RAW_GOLD * 9);
        }
        // Blocks of modded materials are matched by namespace and path words in either language.
        if (isSupportedModMaterialBlock(stack, "bismuto", "bismuth")) {
            return OptionalInt.of(DINS_PER_BISMUTH_INGOT * 9);
        }
        if (isSupportedModMaterialBlock(stack, "titanio", "titanium")) {
            return OptionalInt.of(DINS_PER_TITANIUM_INGOT * 9);
        }
        if (isSupportedModMaterialBlock(stack, "mitril", "mithril")) {
            return OptionalInt.of(DINS_PER_MITHRIL_INGOT * 9);
        }
        return OptionalInt.empty();
    }

    private static boolean isWoolLike(ItemStack stack) {
        return stack.is(ItemTags.WOOL) || itemPath(stack).endsWith("_wool");
    }

    private static boolean isDyeLike(ItemStack stack) {
        return itemPath(stack).endsWith("_dye");
    }

    /**
     * Only block items qualify. Paths naming ores, metals or other valuable materials are excluded
     * first, so "deepslate_iron_ore" is not caught by "deepslate". Matching is by substring, so
     * "glowstone" matches "stone" and is priced at 1.
     */
    private static boolean isCommonBuildingBlock(ItemStack stack) {
        if (!(stack.getItem() instanceof BlockItem)) {
            return false;
        }

        String path = itemPath(stack);
        if (containsAny(path, "ore", "coal", "charcoal", "iron", "gold", "copper", "diamond", "emerald", "netherite", "lapis", "redstone", "quartz", "amethyst", "ancient_debris", "raw_", "ingot", "lingote", "titanio", "titanium", "mitril", "mithril", "bismuto", "bismuth")) {
            return false;
        }

        return containsAny(path, "cobblestone", "stone", "granite", "diorite", "andesite", "deepslate", "tuff", "calcite", "dripstone", "blackstone", "basalt", "netherrack", "end_stone", "sandstone", "sand", "gravel", "dirt", "mud", "clay", "brick", "terracotta", "concrete", "glass", "snow", "ice", "prismarine", "purpur", "nether_brick");
    }

    /**
     * Each stored enchantment adds to the total. Silk Touch and Mending add a flat 300 each, and
     * every other enchantment adds by level. The sum is multiplied by the stack count. A book with
     * no stored enchantments returns empty and is left unpriced.
     */
    private static OptionalInt enchantedBookValue(ItemStack stack) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (enchantments.isEmpty()) {
            return OptionalInt.empty();
        }

        int totalValue = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            int level = entry.getIntValue();
            if (enchantment.is(Enchantments.SILK_TOUCH) || enchantment.is(Enchantments.MENDING)) {
                totalValue += DINS_PER_SPECIAL_ENCHANTED_BOOK;
                continue;
            }

            totalValue += enchantedBookLevelValue(level);
        }

        return OptionalInt.of(totalValue * stack.getCount());
    }

    /**
     * Levels 1–5 use the table below. Above level 5, each extra level adds 20, so level 7 gives
     * 70+40 = 110. A level of 0 or below falls back to 10.
     */
    private static int enchantedBookLevelValue(int level) {
        return switch (level) {
            case 1 -> 10;
            case 2 -> 25;
            case 3 -> 40;
            case 4 -> 55;
            case 5 -> 70;
            default -> level > 5 ? 70 + ((level - 5) * 20) : 10;
        };
    }

    /**
     * Tries each coin from largest down as the primary stack, with 1 to 64 coins. It takes it when
     * the amount divides exactly, or when the remainder fits exactly in one other coin within 64.
     * For example, 250 becomes 2×100 plus 1×50, and 137 becomes 1×100 plus 37×1.
     */
    private static TradeCosts splitMineCoinCost(int amount) {
        for (CoinDenomination primary : DISPLAY_DENOMINATIONS) {
            int primaryCount = amount / primary.value();
            int remainder = amount % primary.value();
            if (primaryCount <= 0
                    || primaryCount > MAX_TRADE_STACK_SIZE
            ) {
                continue;
            }

            if (remainder == 0) {
                return new TradeCosts(new ItemCost(primary.item(), primaryCount), Optional.empty());
            }

            Optional<ItemCost> secondary = singleMineCoinCostIfFits(remainder);
            if (secondary.isPresent()) {
                return new TradeCosts(new ItemCost(primary.item(), primaryCount), secondary);
            }
        }

        // Reached when no primary and secondary pair works, for example when every quotient is
        // above 64; the single-cost path then rounds down.
        ItemCost compactCost = singleMineCoinCost(amount);
        return new TradeCosts(compactCost, Optional.empty());
    }

    /**
     * Uses an exact single denomination when one exists. Otherwise it uses the fallback coin, with
     * the count rounded down and capped at 64, so the charged amount can be lower than the amount
     * asked for.
     */
    private static ItemCost singleMineCoinCost(int amount) {
        return singleMineCoinCostIfFits(amount)
                .orElseGet(() -> {
                    CoinDenomination denomination = largestCompactDenomination(amount);
                    return new ItemCost(denomination.item(), Math.min(amount / denomination.value(), MAX_TRADE_STACK_SIZE));
                });
    }

    private static Optional<ItemCost> singleMineCoinCostIfFits(int amount) {
        return singleMineCoinDenominationIfFits(amount)
                .map(denomination -> new ItemCost(denomination.item(), amount / denomination.value()));
    }

    /**
     * Returns the largest coin that divides the amount evenly into at most 64 coins. For example,
     * 60 skips 100 and 50 and returns the 20 coin, used 3 times.
     */
    private static Optional<CoinDenomination> singleMineCoinDenominationIfFits(int amount) {
        for (CoinDenomination denomination : DISPLAY_DENOMINATIONS) {
            if (amount >= denomination.value()
                    && amount % denomination.value() == 0
                    && amount / denomination.value() <= MAX_TRADE_STACK_SIZE
            ) {
                return Optional.of(denomination);
            }
        }

        return Optional.empty();
    }

    /**
     * Returns the same choice as singleMineCoinCostIfFits, but gives back the coin instead of a
     * cost, for building result stacks.
     */
    private static CoinDenomination bestSingleDisplayDenomination(int amount) {
        return singleMineCoinDenominationIfFits(amount)
                .orElseGet(() -> largestCompactDenomination(amount));
    }

    /**
     * The first loop repeats the exact-fit search over COMPACT_DENOMINATIONS. The second loop
     * walks from the smallest coin upward but stops before index 0.
     */
    private static CoinDenomination largestCompactDenomination(int amount) {
        for (CoinDenomination denomination : COMPACT_DENOMINATIONS) {
            if (amount >= denomination.value()
                    && amount % denomination.value() == 0
                    && amount / denomination.value() <= MAX_TRADE_STACK_SIZE
            ) {
                return denomination;
            }
        }

        // No coin divides the amount within a stack: the finest coin that fits one, rounding down
        for (int index = COMPACT_DENOMINATIONS.length - 1; index > 0; index--) {
            if (amount / COMPACT_DENOMINATIONS[index].value() <= MAX_TRADE_STACK_SIZE) {
                return COMPACT_DENOMINATIONS[index];
            }
        }
        // Also reached when even the 50 coin needs more than 64. For example, 7350 fits none, so
        // the 100 coin is returned and callers cap it at 64 coins, which is 6400 dins.
        return COMPACT_DENOMINATIONS[0];
    }

    /**
     * Converts at 100 dins per emerald, so 3 emeralds become 300.
     */
    private static int toMineCoins(int emeraldCount) {
        return emeraldCount * DINS_PER_EMERALD;
    }

    private static boolean isEmeraldCost(ItemCost cost) {
        return cost.itemStack().is(Items.EMERALD);
    }

    private static boolean isMineCoinCost(ItemCost cost) {
        return isMineCoinItem(cost.itemStack().getItem());
    }

    private static boolean isMineCoinItem(Item item) {
        return mineCoinDenominationValue(item).isPresent();
    }

    /**
     * Matches by item identity against the coin list and returns the coin's face value, or empty
     * for any other item.
     */
    private static OptionalInt mineCoinDenominationValue(Item item) {
        for (CoinDenomination denomination : COMPACT_DENOMINATIONS) {
            if (item == denomination.item()) {
                return OptionalInt.of(denomination.value());
            }
        }

        return OptionalInt.empty();
    }

    /**
     * An empty stack counts as 0, not empty, so that an absent second cost adds nothing to the
     * total; a non-coin stack returns empty.
     */
    private static OptionalInt mineCoinStackValue(ItemStack stack) {
        if (stack.isEmpty()) {
            return OptionalInt.of(0);
        }

        OptionalInt value = mineCoinDenominationValue(stack.getItem());
        return value.isPresent() ? OptionalInt.of(value.getAsInt() * stack.getCount()) : OptionalInt.empty();
    }

    private static boolean isMineCoinStack(ItemStack stack) {
        return !stack.isEmpty() && isMineCoinItem(stack.getItem());
    }

    /**
     * The first cost must be a coin stack; the second may be absent or a coin stack.
     */
    private static boolean isCoinOnlyCost(ItemStack costA, ItemStack costB) {
        return isMineCoinStack(costA)
                && (costB.isEmpty() || isMineCoinStack(costB));
    }

    /**
     * Both payment slots may be empty; in that case no coin values exist and the search returns no
     * plan.
     */
    private static boolean isCoinOnlyPayment(ItemStack paymentA, ItemStack paymentB) {
        return (paymentA.isEmpty() || isMineCoinStack(paymentA))
                && (paymentB.isEmpty() || isMineCoinStack(paymentB));
    }

    /**
     * Brute-force search over how many coins to take from each payment slot. It keeps the plan
     * with the least change, and breaks ties by the fewest coins. The loop size is
     * (maxA+1)×(maxB+1).
     */
    private static Optional<CoinPaymentPlan> bestCoinPaymentPlan(int required, ItemStack paymentA, ItemStack paymentB) {
        int valueA = mineCoinDenominationValue(paymentA.getItem()).orElse(0);
        int valueB = mineCoinDenominationValue(paymentB.getItem()).orElse(0);
        // Rounds up, required divided by the coin value, because taking more coins of one kind
        // than that only adds change. It is also capped by the number of coins held. A slot that
        // is not a coin gets value 0 and a limit of 0.
        int maxA = valueA <= 0 ? 0 : Math.min(paymentA.getCount(), (required + valueA - 1) / valueA);
        int maxB = valueB <= 0 ? 0 : Math.min(paymentB.getCount(), (required + valueB - 1) / valueB);

        CoinPaymentPlan bestPlan = null;
        // MAX_VALUE sentinels let the first paying combination always become the best so far.
        int bestChange = Integer.MAX_VALUE;
        int bestCoinCount = Integer.MAX_VALUE;

        // Prefer the least change, then the fewest coins consumed.
        for (int consumeA = 0; consumeA <= maxA; consumeA++) {
            for (int consumeB = 0; consumeB <= maxB; consumeB++) {
                if (consumeA == 0 && consumeB == 0) {
                    continue;
                }
                // Example: the price is 130, slot A holds 5 coins of 100 and slot B holds 10 coins
                // of 20. A0+B7 pays 140 with change 10 using 7 coins. A1+B2 also pays 140 with
                // change 10 but uses 3 coins, so the plan is (1, 2, 10).
                int paid = consumeA * valueA + consumeB * valueB;
                if (paid < required) {
                    continue;
                }

                int change = paid - required;
                int coinCount = consumeA + consumeB;
                if (change < bestChange || (change == bestChange && coinCount < bestCoinCount)) {
                    bestPlan = new CoinPaymentPlan(consumeA, consumeB, change);
                    bestChange = change;
                    bestCoinCount = coinCount;
                }
            }
        }

        // bestPlan stays null when no combination reaches the price, which gives an empty result.
        return Optional.ofNullable(bestPlan);
    }

    /**
     * Builds an item tag key from a namespace and path; the tag is only resolved when a stack is
     * tested against it.
     */
    private static TagKey<Item> itemTag(String namespace, String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, path));
    }

    /**
     * Recognised through either common tag spelling, or by the name-based check in the modded
     * namespace.
     */
    private static boolean isTitaniumIngot(ItemStack stack) {
        return stack.is(TITANIO_INGOTS)
                || stack.is(TITANIUM_INGOTS)
                || isSupportedModIngot(stack, "titanio", "titanium");
    }

    private static boolean isMithrilIngot(ItemStack stack) {
        return stack.is(MITRIL_INGOTS)
                || stack.is(MITHRIL_INGOTS)
                || isSupportedModIngot(stack, "mitril", "mithril");
    }

    private static boolean isBismuthIngot(ItemStack stack) {
        return stack.is(BISMUTO_INGOTS)
                || stack.is(BISMUTH_INGOTS)
                || isSupportedModIngot(stack, "bismuto", "bismuth");
    }

    /**
     * Accepts only items in the "mineral_extra" namespace whose path names the material in either
     * spelling and also contains "ingot" or "lingote".
     */
    private static boolean isSupportedModIngot(ItemStack stack, String spanishMaterial, String englishMaterial) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String namespace = id.getNamespace();
        String path = id.getPath();

        if (!namespace.equals("mineral_extra")) {
            return false;
        }

        return (path.contains(spanishMaterial) || path.contains(englishMaterial))
                && (path.contains("ingot") || path.contains("lingote"));
    }

    /**
     * Same namespace rule as isSupportedModIngot, but the path must contain "block" or "bloque".
     */
    private static boolean isSupportedModMaterialBlock(ItemStack stack, String spanishMaterial, String englishMaterial) {
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String namespace = id.getNamespace();
        String path = id.getPath();

        if (!namespace.equals("mineral_extra")) {
            return false;
        }

        return (path.contains(spanishMaterial) || path.contains(englishMaterial))
                && (path.contains("block") || path.contains("bloque"));
    }

    /**
     * A substring match, so any registry path containing "seed" or "semilla" counts.
     */
    private static boolean isSeedLike(ItemStack stack) {
        String path = itemPath(stack);
        return path.contains("seed") || path.contains("semilla");
    }

    /**
     * Returns true on the first needle found as a substring of the text; an empty needle list
     * gives false.
     */
    private static boolean containsAny(String text, String... needles) {
        for (String needle : needles) {
            if (text.contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only the path part of the registry identifier, without the namespace, so the name
     * checks also match items from other namespaces.
     */
    private static String itemPath(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    /**
     * The first and optional second cost slot of a trade, after emeralds have been replaced by
     * coins.
     */
    public record TradeCosts(ItemCost baseCostA, Optional<ItemCost> costB) {
    }

    /**
     * How many coins to take from each payment slot, and the change in dins owed back after
     * paying.
     */
    public record CoinPaymentPlan(int consumeA, int consumeB, int change) {
    }

    /**
     * A coin's face value in dins, paired with the coin item that carries it.
     */
    private record CoinDenomination(int value, Item item) {
    }

}
