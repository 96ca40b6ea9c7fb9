/*
 * Turns a kingdom merchant role into a villager's trade list and keeps the villager's state in
 * line with it. refresh is the entry point. For a real role it turns the villager into a level-1
 * nitwit, names it if it has no name, then replaces its offers with the list from offersFor. For
 * NONE it only empties the offers. Each category method passes item lists to addOffers, which
 * prices every stack through ModTradeCurrency and wraps it in a MerchantOffer with shared use, XP
 * and price-multiplier settings. Both refresh paths end by discarding trader llamas tagged with
 * the villager's UUID.
 */
package com.pelderex.kingdom;

import com.pelderex.trade.ModTradeCurrency;
import com.pelderex.util.VanillaRegistryLookup;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.entity.EntityTypeTest;

public final class KingdomMerchantOffers {
    /**
     * llamaTag joins this with a villager UUID. isMerchantLlama matches on this prefix alone,
     * while removeMerchantLlamas matches the full tag.
     */
    private static final String MERCHANT_LLAMA_TAG_PREFIX = "tco_merchant_llama_";
    /**
     * Every generated offer can be traded this many times before it locks.
     */
    private static final int MAX_USES = 64;
    /**
     * Price multiplier given to every MerchantOffer; vanilla trading scales demand and reputation
     * price changes by it.
     */
    private static final float PRICE_MULTIPLIER = 0.05F;
    /**
     * Villager experience granted per completed trade, the same for every offer.
     */
    private static final int XP = 2;

    private KingdomMerchantOffers() {
    }

    /**
     * Each call rebuilds the list from scratch, so used-up or price-adjusted offers are replaced
     * with fresh ones. An existing custom name is kept, and only an unnamed villager gets
     * role.displayName().
     */
    public static void refresh(ServerLevel level, Villager villager, KingdomMerchantRole role) {
        // NONE skips the profession change, so a villager already turned into a nitwit stays one.
        if (role == KingdomMerchantRole.NONE) {
            villager.setOffers(new MerchantOffers());
            removeMerchantLlamas(level, villager);
            return;
        }
        ensureDedicatedMerchant(level, villager);
        if (villager.getCustomName() == null) {
            villager.setCustomName(Component.literal(role.displayName()));
        }
        villager.setOffers(offersFor(role));
        // This also runs for real roles, so making a villager a merchant also clears any llamas
        // tagged for it.
        removeMerchantLlamas(level, villager);
    }

    /**
     * Returns early for villagers that are already nitwits, so a repeat refresh leaves brain and
     * memories alone. Otherwise the job-site POIs are released before their memories are erased,
     * because releasePoi finds the position through the memory; erasing first would leave the
     * workstation claimed. XP is reset and the level set to 1. The brain is then rebuilt so it
     * takes up the new profession's behaviours.
     */
    private static void ensureDedicatedMerchant(ServerLevel level, Villager villager) {
        if (villager.getVillagerData().profession().is(VillagerProfession.NITWIT)) {
            return;
        }
        villager.releasePoi(MemoryModuleType.JOB_SITE);
        villager.releasePoi(MemoryModuleType.POTENTIAL_JOB_SITE);
        villager.getBrain().eraseMemory(MemoryModuleType.JOB_SITE);
        villager.getBrain().eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
        villager.setVillagerData(villager.getVillagerData()
                .withProfession(villager.registryAccess(), VillagerProfession.NITWIT)
                .withLevel(1));
        villager.setVillagerXp(0);
        villager.refreshBrain(level);
    }

    /**
     * NONE falls through to the empty default and gives an empty list. Offers keep the order in
     * which the add methods call addOffer.
     */
    public static MerchantOffers offersFor(KingdomMerchantRole role) {
        MerchantOffers offers = new MerchantOffers();
        switch (role) {
            case MINERALS_AND_GROUND -> addMineralsAndGround(offers);
            case FOOD_AND_MOBS -> addFoodAndMobs(offers);
            case WOODS -> addWoods(offers);
            case OTHER -> addOther(offers);
            default -> {
            }
        }
        return offers;
    }

    /**
     * Bulk ground blocks come in stacks of 16, common ores in 4, and rare materials and storage
     * blocks singly. The copper block is found through VanillaRegistryLookup by name rather than
     * by an Items constant.
     */
    private static void addMineralsAndGround(MerchantOffers offers) {
        addOffers(offers, 16,
                Blocks.DIRT.asItem(), Blocks.COARSE_DIRT.asItem(), Blocks.GRASS_BLOCK.asItem(),
                Blocks.SAND.asItem(), Blocks.RED_SAND.asItem(), Blocks.GRAVEL.asItem(), Blocks.CLAY.asItem(), Blocks.MUD.asItem(),
                Blocks.COBBLESTONE.asItem(), Blocks.STONE.asItem(), Blocks.GRANITE.asItem(), Blocks.DIORITE.asItem(),
                Blocks.ANDESITE.asItem(), Blocks.TUFF.asItem(), Blocks.NETHERRACK.asItem(),
                Blocks.SOUL_SAND.asItem(), Blocks.SOUL_SOIL.asItem(), Blocks.END_STONE.asItem());
        addOffers(offers, 4,
                Items.COAL, Items.CHARCOAL, Items.COPPER_INGOT, Items.IRON_INGOT,
                Items.GOLD_INGOT, Items.REDSTONE, Items.LAPIS_LAZULI, Items.QUARTZ);
        addOffer(offers, Items.DIAMOND, 1);
        addOffer(offers, Items.EMERALD, 1);
        addOffer(offers, Items.NETHERITE_INGOT, 1);
        addOffers(offers, 1, VanillaRegistryLookup.item("copper_block"), Items.IRON_BLOCK, Items.GOLD_BLOCK, Items.DIAMOND_BLOCK, Items.EMERALD_BLOCK);
    }

    /**
     * The spawn eggs go through addFixedOffer at a flat 100 dins and skip the ModTradeCurrency
     * lookup, so they are listed whether or not a base value exists for them.
     */
    private static void addFoodAndMobs(MerchantOffers offers) {
        addOffers(offers, 8,
                Items.WHEAT_SEEDS, Items.PUMPKIN_SEEDS, Items.MELON_SEEDS, Items.BEETROOT_SEEDS,
                Items.WHEAT, Items.BEETROOT, Items.CARROT, Items.POTATO, Items.APPLE,
                Items.SWEET_BERRIES, Items.GLOW_BERRIES, Items.MELON_SLICE, Items.COOKIE);
        addOffers(offers, 4,
                Items.BREAD, Items.PUMPKIN_PIE, Items.BAKED_POTATO, Items.COOKED_PORKCHOP,
                Items.COOKED_BEEF, Items.COOKED_CHICKEN, Items.COOKED_MUTTON, Items.COOKED_RABBIT,
                Items.COOKED_COD, Items.COOKED_SALMON);
        addOffers(offers, 1,
                Items.CAKE, Items.MUSHROOM_STEW, Items.RABBIT_STEW, Items.BEETROOT_SOUP, Items.SUSPICIOUS_STEW);
        addFixedOffer(offers, Items.COW_SPAWN_EGG, 1, 100);
        addFixedOffer(offers, Items.CHICKEN_SPAWN_EGG, 1, 100);
        addFixedOffer(offers, Items.SHEEP_SPAWN_EGG, 1, 100);
        addFixedOffer(offers, Items.HORSE_SPAWN_EGG, 1, 100);
        addFixedOffer(offers, Items.PIG_SPAWN_EGG, 1, 100);
        addFixedOffer(offers, Items.LLAMA_SPAWN_EGG, 1, 100);
        addFixedOffer(offers, Items.DONKEY_SPAWN_EGG, 1, 100);
    }

    private static void addWoods(MerchantOffers offers) {
        addOffers(offers, 8,
                Items.OAK_LOG, Items.SPRUCE_LOG, Items.BIRCH_LOG, Items.JUNGLE_LOG,
                Items.ACACIA_LOG, Items.DARK_OAK_LOG, Items.MANGROVE_LOG,
                Items.CHERRY_LOG, Items.PALE_OAK_LOG, Items.CRIMSON_STEM, Items.WARPED_STEM);
        addOffers(offers, 16,
                Items.OAK_PLANKS, Items.SPRUCE_PLANKS, Items.BIRCH_PLANKS, Items.JUNGLE_PLANKS,
                Items.ACACIA_PLANKS, Items.DARK_OAK_PLANKS, Items.MANGROVE_PLANKS,
                Items.CHERRY_PLANKS, Items.PALE_OAK_PLANKS, Items.BAMBOO_PLANKS,
                Items.CRIMSON_PLANKS, Items.WARPED_PLANKS, Items.STICK, Items.BAMBOO);
        addOffers(offers, 4,
                Items.OAK_SAPLING, Items.SPRUCE_SAPLING, Items.BIRCH_SAPLING, Items.JUNGLE_SAPLING,
                Items.ACACIA_SAPLING, Items.DARK_OAK_SAPLING, Items.MANGROVE_PROPAGULE,
                Items.CHERRY_SAPLING, Items.PALE_OAK_SAPLING);
        addOffers(offers, 2,
                Items.OAK_DOOR, Items.SPRUCE_DOOR, Items.BIRCH_DOOR, Items.JUNGLE_DOOR,
                Items.ACACIA_DOOR, Items.DARK_OAK_DOOR, Items.MANGROVE_DOOR,
                Items.CHERRY_DOOR, Items.PALE_OAK_DOOR, Items.CRIMSON_DOOR, Items.WARPED_DOOR);
    }

    private static void addOther(MerchantOffers offers) {
        addOffers(offers, 4,
                Items.LEATHER, Items.FEATHER, Items.PAPER, Items.STRING, Items.BONE,
                Items.GUNPOWDER, Items.SPIDER_EYE, Items.ROTTEN_FLESH, Items.SLIME_BALL,
                Items.ENDER_PEARL, Items.BLAZE_ROD, Items.PRISMARINE_SHARD, Items.PRISMARINE_CRYSTALS);
        addOffers(offers, 1,
                Items.BOOK, Items.WRITABLE_BOOK, Items.NAME_TAG, Items.SADDLE, Items.LEAD,
                Items.BUCKET, Items.WATER_BUCKET, Items.LAVA_BUCKET, Items.SHEARS,
                Items.SHIELD, Items.BOW, Items.CROSSBOW, Items.FISHING_ROD,
                Items.COMPASS, Items.CLOCK, Items.MAP);
        addOffers(offers, 1,
                Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS,
                Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS,
                Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS);
        addOffers(offers, 1,
                Items.WOODEN_SWORD, Items.WOODEN_AXE, Items.WOODEN_PICKAXE, Items.WOODEN_SHOVEL, Items.WOODEN_HOE,
                Items.STONE_SWORD, Items.STONE_AXE, Items.STONE_PICKAXE, Items.STONE_SHOVEL, Items.STONE_HOE,
                Items.IRON_SWORD, Items.IRON_AXE, Items.IRON_PICKAXE, Items.IRON_SHOVEL, Items.IRON_HOE);
    }

    /**
     * Each item is priced on its own. An item without a base value is dropped by addOffer and does
     * not stop the rest.
     */
    private static void addOffers(MerchantOffers offers, int count, Item... items) {
        for (Item item : items) {
            addOffer(offers, item, count);
        }
    }

    /**
     * The base value is looked up for the whole stack, count included, and passed unchanged to
     * addFixedOffer. An empty OptionalInt means no offer at all, so the list can be shorter than
     * the items requested.
     */
    private static void addOffer(MerchantOffers offers, Item item, int count) {
        ItemStack result = new ItemStack(item, count);
        OptionalInt value = ModTradeCurrency.baseDinsValue(result);
        if (value.isEmpty()) {
            return;
        }
        addFixedOffer(offers, item, count, value.getAsInt());
    }

    /**
     * baseDins is the price of the whole result stack, not of each item: a spawn egg with count 1
     * and 100 dins costs 100 dins for one egg. tradeCostForDins splits that value into the two
     * cost stacks.
     */
    private static void addFixedOffer(MerchantOffers offers, Item item, int count, int baseDins) {
        ModTradeCurrency.TradeCosts costs = ModTradeCurrency.tradeCostForDins(baseDins);
        offers.add(new MerchantOffer(
                costs.baseCostA(),
                costs.costB(),
                new ItemStack(item, count),
                MAX_USES,
                XP,
                PRICE_MULTIPLIER));
    }

    /**
     * Matches any merchant llama, whichever villager it was tagged for, since only the prefix is
     * checked.
     */
    public static boolean isMerchantLlama(TraderLlama llama) {
        return llama.entityTags().stream().anyMatch(tag -> tag.startsWith(MERCHANT_LLAMA_TAG_PREFIX));
    }

    /**
     * Discards only llamas that carry this villager's exact tag, and only among the entities the
     * level currently has loaded.
     */
    private static void removeMerchantLlamas(ServerLevel level, Villager villager) {
        String tag = llamaTag(villager);
        level.getEntities(EntityTypeTest.forClass(TraderLlama.class), llama -> llama.entityTags().contains(tag))
                .forEach(Entity::discard);
    }

    private static String llamaTag(Villager villager) {
        return MERCHANT_LLAMA_TAG_PREFIX + villager.getUUID();
    }
}
