/*
 * Builds a fixed catalogue of leveled quest steps once, when the class is loaded, and answers
 * lookups against it. Static initialization calls createDefinitions, whose chain helpers turn each
 * chain into one record per level: the id is chainId plus "_" plus level, the period comes from
 * the level, and the reward coin comes from the period. A static block then indexes the result by
 * id and stores each chain's sorted level list. Instance methods sort a record into global, job or
 * kingdom quests and test whether a game event counts toward it. Static queries combine the
 * catalogue with a caller-supplied next-level function to pick the steps a player can take now.
 */
package com.pelderex.quest;

import com.pelderex.entity.ModEntities;
import com.pelderex.item.ModItems;
import com.pelderex.job.JobType;
import com.pelderex.kingdom.KingdomRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * One quest step. objectiveType decides which target field the matchers read: targetEntityType for
 * entity objectives, targetItem or targetItems for item objectives, targetBlocks for block
 * objectives and targetKingdom for the enemy-kingdom objectives. The helpers in this class leave
 * the other target fields null or empty. jobType null means no job restriction. kingdomQuest true
 * keeps the record out of the global and job lists and sends it through isKingdomQuestFor instead.
 * level orders the steps inside chainId.
 */
public record QuestDefinition(
        String id,
        String chainId,
        QuestPeriod period,
        QuestObjectiveType objectiveType,
        EntityType<?> targetEntityType,
        Item targetItem,
        List<Item> targetItems,
        List<Block> targetBlocks,
        int level,
        int targetAmount,
        String titleKey,
        String descriptionKey,
        Item rewardItem,
        int rewardCount,
        JobType jobType,
        boolean kingdomQuest,
        KingdomRegion targetKingdom
) {
    /**
     * Upper level of every chain built with MAX_LEVEL, so those chains run from level 1 through
     * 100. The kingdom and mini-boss loops also stop at this value.
     */
    private static final int MAX_LEVEL = 100;
    /**
     * normalPeriodForLevel gives DAILY to levels 1 through this value (1 to 10).
     */
    private static final int DAILY_LEVEL_MAX = 10;
    /**
     * Levels above DAILY_LEVEL_MAX and up to this value (11 to 35) are WEEKLY. Higher levels are
     * MONTHLY.
     */
    private static final int WEEKLY_LEVEL_MAX = 35;
    /**
     * Id index filled by the static block. HashMap.put keeps the later definition if an id is ever
     * repeated. byId returns null for an id that is not present.
     */
    private static final Map<String, QuestDefinition> BY_ID = new HashMap<>();
    /**
     * Maps each chainId to its levels in ascending order, stored as immutable lists by the static
     * block. For a sparse chain such as kill_hoglin the list is [11, 35, 75, 100].
     * firstLevelForChain and nextAvailableLevel read it to skip over missing levels.
     */
    private static final Map<String, List<Integer>> LEVELS_BY_CHAIN = new HashMap<>();

    /**
     * Immutable, in creation order. That order decides which record definitionForLevel finds first
     * and the order of the lists returned by the unlocked and byPeriod queries. Static
     * initializers run in textual order, so this field is set before the static block below reads
     * it.
     */
    public static final List<QuestDefinition> DEFINITIONS = createDefinitions();

    static {
        // One pass over the catalogue fills both indexes.
        for (QuestDefinition definition : DEFINITIONS) {
            BY_ID.put(definition.id(), definition);
            // computeIfAbsent creates a chain's list the first time that chain appears. Levels are
            // appended in creation order, and the sort below puts them in order.
            LEVELS_BY_CHAIN.computeIfAbsent(definition.chainId(), ignored -> new ArrayList<>())
                    .add(definition.level());
        }

        // The loop walks a copy of the entry set, so calling put on the map inside the loop does
        // not touch the collection being iterated. Each list is sorted ascending and then replaced
        // with an unmodifiable copy, so the level index cannot be changed after class
        // initialization.
        for (Map.Entry<String, List<Integer>> entry : List.copyOf(LEVELS_BY_CHAIN.entrySet())) {
            entry.getValue().sort(Integer::compareTo);
            LEVELS_BY_CHAIN.put(entry.getKey(), List.copyOf(entry.getValue()));
        }
    }

    /**
     * A null list becomes an empty one, and any other list is copied into an unmodifiable list
     * owned by the record. That is why matchers can call contains on targetItems and targetBlocks
     * without a null check. List.copyOf throws NullPointerException if a list holds a null
     * element.
     */
    public QuestDefinition {
        targetItems = targetItems == null ? List.of() : List.copyOf(targetItems);
        targetBlocks = targetBlocks == null ? List.of() : List.copyOf(targetBlocks);
    }

    /**
     * Block-target shortcut with no item list, no job and no kingdom. Used by the global block
     * chains, for example mine_andesite with List.of(Blocks.ANDESITE).
     */
    public QuestDefinition(
            String id,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> targetEntityType,
            Item targetItem,
            List<Block> targetBlocks,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int rewardCount
    ) {
        this(id, chainId, period, objectiveType, targetEntityType, targetItem, List.of(), targetBlocks, level, targetAmount,
                titleKey, descriptionKey, rewardItem, rewardCount, null, false, null);
    }

    /**
     * Same as the block shortcut above but with a jobType. Job block, item and entity chains use
     * it to tie each step to one job.
     */
    public QuestDefinition(
            String id,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> targetEntityType,
            Item targetItem,
            List<Block> targetBlocks,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int rewardCount,
            JobType jobType
    ) {
        this(id, chainId, period, objectiveType, targetEntityType, targetItem, List.of(), targetBlocks, level, targetAmount,
                titleKey, descriptionKey, rewardItem, rewardCount, jobType, false, null);
    }

    /**
     * Shortcut with no item or block list, used for entity targets, single-item targets and
     * objectives with no target at all. The record gets empty lists, a null job and kingdomQuest
     * false.
     */
    public QuestDefinition(
            String id,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> targetEntityType,
            Item targetItem,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int rewardCount
    ) {
        this(id, chainId, period, objectiveType, targetEntityType, targetItem, List.of(), List.of(), level, targetAmount,
                titleKey, descriptionKey, rewardItem, rewardCount, null, false, null);
    }

    /**
     * Shortcut that takes both an item list and a block list plus a job. It still always builds a
     * non-kingdom record with a null targetKingdom.
     */
    public QuestDefinition(
            String id,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> targetEntityType,
            Item targetItem,
            List<Item> targetItems,
            List<Block> targetBlocks,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int rewardCount,
            JobType jobType
    ) {
        this(id, chainId, period, objectiveType, targetEntityType, targetItem, targetItems, targetBlocks, level,
                targetAmount, titleKey, descriptionKey, rewardItem, rewardCount, jobType, false, null);
    }

    /**
     * Resolves a path in the default minecraft namespace in the built-in entity registry. It is
     * used only for vanilla entity ids such as "creeper".
     */
    private static EntityType<?> entityType(String path) {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace(path));
    }

    /**
     * Item counterpart of entityType, used by dyedWoolItems to look up the wool items by their
     * vanilla path.
     */
    private static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(path));
    }

    /**
     * Kingdom quests are never available through this check. A quest with no job is available to
     * everyone, and a job quest only when currentJob is the same job. With currentJob null only
     * job-free, non-kingdom quests pass. For example, a MINER player sees the global chains plus
     * the miner chains, but not the lumberjack chains.
     */
    public boolean isAvailableFor(JobType currentJob) {
        return !kingdomQuest && (jobType == null || jobType == currentJob);
    }

    /**
     * Accepts the same set of quests as isAvailableFor(null): no job and not a kingdom quest.
     * unlockedGlobalByPeriod uses it.
     */
    public boolean isGlobalQuest() {
        return jobType == null && !kingdomQuest;
    }

    /**
     * A non-kingdom quest, or a player with no kingdom, never qualifies. This matches
     * unlockedKingdomByPeriod, which returns an empty list for a null kingdom.
     */
    public boolean isKingdomQuestFor(KingdomRegion playerKingdom) {
        if (!kingdomQuest || playerKingdom == null) {
            return false;
        }
        // Mini-boss quests belong to the player's own kingdom; the rest target other kingdoms.
        if (isOwnKingdomQuest()) {
            // Own-kingdom quests need an exact match. kill_grand_wolf_south has targetKingdom
            // SOUTH, so only SOUTH players see it.
            return targetKingdom == playerKingdom;
        }
        // Every other kingdom quest goes here. A null target applies to any kingdom;
        // trade_kingdom_merchant is built with a null target, so every kingdom member gets it.
        // Otherwise the quest targets a different region than the player's own, so guard, barracks
        // and king quests never point at the player's own kingdom.
        return targetKingdom == null || targetKingdom != playerKingdom;
    }

    /**
     * Marks mini-boss quests by objective and entity identity. The four entity types checked are
     * the ones addKingdomMiniBossChains uses. A kingdom KILL_ENTITY quest for any other entity
     * would go to the other-kingdom branch of isKingdomQuestFor.
     */
    private boolean isOwnKingdomQuest() {
        return objectiveType == QuestObjectiveType.KILL_ENTITY
                && (targetEntityType == ModEntities.GRAND_WOLF
                || targetEntityType == ModEntities.POISON_ZOMBIE
                || targetEntityType == ModEntities.SKELETON_KING
                || targetEntityType == ModEntities.DAY_PHANTOM);
    }

    /**
     * The entity matchers compare the objective and the entity type by reference. The same entity
     * under different objectives counts only for its own chain: a wolf kill counts for hunt_wolf,
     * while taming a wolf counts for tame_wolf.
     */
    public boolean matchesKilledEntity(EntityType<?> entityType) {
        return objectiveType == QuestObjectiveType.KILL_ENTITY && targetEntityType == entityType;
    }

    /**
     * Breeding match. It is used both by the global breed chains and by the rancher job chains,
     * which build BREED_ENTITY records.
     */
    public boolean matchesBredEntity(EntityType<?> entityType) {
        return objectiveType == QuestObjectiveType.BREED_ENTITY && targetEntityType == entityType;
    }

    public boolean matchesTamedEntity(EntityType<?> entityType) {
        return objectiveType == QuestObjectiveType.TAME_ENTITY && targetEntityType == entityType;
    }

    public boolean matchesShearedEntity(EntityType<?> entityType) {
        return objectiveType == QuestObjectiveType.SHEAR_ENTITY && targetEntityType == entityType;
    }

    /**
     * Creation match, used by create_copper_golem. Like the other entity matchers it compares the
     * entity type by reference.
     */
    public boolean matchesCreatedEntity(EntityType<?> entityType) {
        return objectiveType == QuestObjectiveType.CREATE_ENTITY && targetEntityType == entityType;
    }

    /**
     * Growth match. Only grow_happy_ghast builds GROW_ENTITY records, at levels 11, 35 and 80.
     */
    public boolean matchesGrownEntity(EntityType<?> entityType) {
        return objectiveType == QuestObjectiveType.GROW_ENTITY && targetEntityType == entityType;
    }

    /**
     * No target is stored for this objective, so any event of this kind counts for every
     * CURE_POISON record. The same holds for the other argument-free matchers below.
     */
    public boolean matchesCuredPoison() {
        return objectiveType == QuestObjectiveType.CURE_POISON;
    }

    /**
     * Objective-only check with no target. This file builds no TRADE_WITH_VILLAGER chain.
     */
    public boolean matchesTradeWithVillager() {
        return objectiveType == QuestObjectiveType.TRADE_WITH_VILLAGER;
    }

    /**
     * Delegates to matchesItem, so an obtained item matches either the single targetItem or any
     * entry in targetItems.
     */
    public boolean matchesObtainedItem(Item item) {
        return matchesItem(QuestObjectiveType.OBTAIN_ITEM, item);
    }

    /**
     * The block matchers use list membership, so any listed block counts. dig_dirt accepts dirt,
     * grass block, coarse dirt or rooted dirt, and shovel_snow accepts a snow layer or a snow
     * block.
     */
    public boolean matchesMinedBlock(Block block) {
        return objectiveType == QuestObjectiveType.MINE_BLOCK && targetBlocks.contains(block);
    }

    /**
     * Planting match. farmer_plant_wheat uses it, and farmer_harvest_wheat targets the same wheat
     * block under HARVEST_BLOCK.
     */
    public boolean matchesPlantedBlock(Block block) {
        return objectiveType == QuestObjectiveType.PLANT_BLOCK && targetBlocks.contains(block);
    }

    /**
     * Harvest match, shared by the farmer crop chains. Each of them targets a one-block list.
     */
    public boolean matchesHarvestedBlock(Block block) {
        return objectiveType == QuestObjectiveType.HARVEST_BLOCK && targetBlocks.contains(block);
    }

    /**
     * Crafting match. It covers single-item chains such as craft_honeycomb_block and list chains
     * such as craft_planks or the blacksmith armor and tool chains.
     */
    public boolean matchesCraftedItem(Item item) {
        return matchesItem(QuestObjectiveType.CRAFT_ITEM, item);
    }

    public boolean matchesSmeltedItem(Item item) {
        return matchesItem(QuestObjectiveType.SMELT_ITEM, item);
    }

    /**
     * Music disc steps store one disc each in targetItem. Playing play_music_disc_3's disc counts
     * only for that step.
     */
    public boolean matchesPlayedMusicDisc(Item item) {
        return matchesItem(QuestObjectiveType.PLAY_MUSIC_DISC, item);
    }

    /**
     * Shared item test. Single-item chains set targetItem and leave the list empty, while list
     * chains leave targetItem null and fill targetItems; checking both covers both shapes. For
     * example, cook_meat matches COOKED_BEEF through the list.
     */
    private boolean matchesItem(QuestObjectiveType type, Item item) {
        return objectiveType == type && (targetItem == item || targetItems.contains(item));
    }

    /**
     * Objective-only checks. This file builds no FISH or DEPOSIT_LARGE_SAFE_MONEY chain, and
     * survive_night and deposit_personal_safe_money build their chains with no target.
     */
    public boolean matchesFishing() {
        return objectiveType == QuestObjectiveType.FISH;
    }

    public boolean matchesSurvivedNight() {
        return objectiveType == QuestObjectiveType.SURVIVE_NIGHT_WITHOUT_SLEEPING;
    }

    public boolean matchesLargeSafeMoneyDeposit() {
        return objectiveType == QuestObjectiveType.DEPOSIT_LARGE_SAFE_MONEY;
    }

    public boolean matchesPersonalSafeMoneyDeposit() {
        return objectiveType == QuestObjectiveType.DEPOSIT_PERSONAL_SAFE_MONEY;
    }

    public boolean matchesKingdomMerchantTrade() {
        return objectiveType == QuestObjectiveType.TRADE_WITH_KINGDOM_MERCHANT;
    }

    /**
     * Enemy-kingdom matchers compare targetKingdom by reference. Each region's own copy of a chain
     * counts only events against that region, so killing a guard of one region advances only the
     * kill_enemy_guard chain built for that region.
     */
    public boolean matchesEnemyGuardKill(KingdomRegion enemyKingdom) {
        return objectiveType == QuestObjectiveType.KILL_ENEMY_GUARD && targetKingdom == enemyKingdom;
    }

    public boolean matchesEnemyBarracksSpawnerBreak(KingdomRegion enemyKingdom) {
        return objectiveType == QuestObjectiveType.BREAK_ENEMY_BARRACKS_SPAWNERS && targetKingdom == enemyKingdom;
    }

    public boolean matchesEnemyKingKill(KingdomRegion enemyKingdom) {
        return objectiveType == QuestObjectiveType.KILL_ENEMY_KING && targetKingdom == enemyKingdom;
    }

    /**
     * The order of the calls below fixes the order of DEFINITIONS: global chains first, then music
     * discs, kingdom chains and job chains. Chains given DAILY or WEEKLY through addEntityChain,
     * addItemChain or addSimpleChain still get level-based periods, because those helpers pass
     * exclusivePeriod false. The result is returned as an immutable copy.
     */
    private static List<QuestDefinition> createDefinitions() {
        List<QuestDefinition> definitions = new ArrayList<>();
        // Full chain: 100 records, kill_creeper_1 through kill_creeper_100. The target equals the
        // level. Levels 1-10 are DAILY with COIN_5_MINES, 11-35 WEEKLY with COIN_20_MINES, and
        // 36-100 MONTHLY with COIN_100_MINES.
        addEntityChain(definitions, "kill_creeper", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("creeper"), "quest.tco_economy.kill_creeper.title", "quest.tco_economy.kill_creeper.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_zombie", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("zombie"), "quest.tco_economy.kill_zombie.title", "quest.tco_economy.kill_zombie.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_skeleton", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("skeleton"), "quest.tco_economy.kill_skeleton.title", "quest.tco_economy.kill_skeleton.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_spider", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("spider"), "quest.tco_economy.kill_spider.title", "quest.tco_economy.kill_spider.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_piglin", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("piglin"), "quest.tco_economy.kill_piglin.title", "quest.tco_economy.kill_piglin.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_zombified_piglin", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("zombified_piglin"), "quest.tco_economy.kill_zombified_piglin.title", "quest.tco_economy.kill_zombified_piglin.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_enderman", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("enderman"), "quest.tco_economy.kill_enderman.title", "quest.tco_economy.kill_enderman.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_pillager", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("pillager"), "quest.tco_economy.kill_pillager.title", "quest.tco_economy.kill_pillager.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_witch", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("witch"), "quest.tco_economy.kill_witch.title", "quest.tco_economy.kill_witch.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_slime", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("slime"), "quest.tco_economy.kill_slime.title", "quest.tco_economy.kill_slime.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_magma_cube", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("magma_cube"), "quest.tco_economy.kill_magma_cube.title", "quest.tco_economy.kill_magma_cube.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_piglin_brute", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("piglin_brute"), "quest.tco_economy.kill_piglin_brute.title", "quest.tco_economy.kill_piglin_brute.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        // Only four steps: levels 11, 35, 75 and 100 with targets 1, 2, 3 and 4 (first amount 1,
        // step 1). nextAvailableLevel jumps over the gaps; a request for level 12 lands on 35.
        addSparseEntityChain(definitions, "kill_hoglin", QuestObjectiveType.KILL_ENTITY, entityType("hoglin"), "quest.tco_economy.kill_hoglin.title", "quest.tco_economy.kill_hoglin.description", levels(11, 35, 75, 100), 1, 1);
        addEntityChain(definitions, "kill_guardian", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("guardian"), "quest.tco_economy.kill_guardian.title", "quest.tco_economy.kill_guardian.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        // levelRange(35, 100) gives 66 steps. Targets climb from 1 at level 35 to 66 at level 100.
        // Level 35 is WEEKLY and the rest are MONTHLY.
        addSparseEntityChain(definitions, "kill_vex", QuestObjectiveType.KILL_ENTITY, entityType("vex"), "quest.tco_economy.kill_vex.title", "quest.tco_economy.kill_vex.description", levelRange(35, 100), 1, 1);
        addSparseEntityChain(definitions, "kill_ravager", QuestObjectiveType.KILL_ENTITY, entityType("ravager"), "quest.tco_economy.kill_ravager.title", "quest.tco_economy.kill_ravager.description", levelRange(50, 100), 1, 1);
        addEntityChain(definitions, "kill_silverfish", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("silverfish"), "quest.tco_economy.kill_silverfish.title", "quest.tco_economy.kill_silverfish.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        // Levels 25, 35, 36, 50 and then 80 through 100, with targets starting at 1 and rising by
        // 2. That gives 1, 3, 5 and 7 for the first four levels, 9 at level 80 and 49 at level
        // 100. Level 36 is already MONTHLY.
        addSparseEntityChain(definitions, "kill_warden", QuestObjectiveType.KILL_ENTITY, entityType("warden"), "quest.tco_economy.kill_warden.title", "quest.tco_economy.kill_warden.description", combineLevels(levels(25, 35, 36, 50), levelRange(80, 100)), 1, 2);
        // The 23 levels (11, 25, then 80-100) pair with 23 amounts: 1 and 6, then amountRange(80,
        // 99, 10, 19) for levels 80-99, then 20 for level 100. For example, level 80 needs 10,
        // level 90 needs 15, level 99 needs 19 and level 100 needs 20.
        addCustomEntityChain(definitions, "kill_wither", QuestObjectiveType.KILL_ENTITY, entityType("wither"), "quest.tco_economy.kill_wither.title", "quest.tco_economy.kill_wither.description", combineLevels(levels(11, 25), levelRange(80, 100)), combineAmounts(amounts(1, 6), amountRange(80, 99, 10, 19), amounts(20)));
        // Fifteen levels with target equal to level, using their own schedule: level 1 DAILY,
        // levels 2-4 WEEKLY, levels 5-15 MONTHLY. The reward still follows each period.
        addScheduledEntityChain(definitions, "kill_ender_dragon", QuestObjectiveType.KILL_ENTITY, entityType("ender_dragon"), "quest.tco_economy.kill_ender_dragon.title", "quest.tco_economy.kill_ender_dragon.description", 15, QuestDefinition::enderDragonPeriodForLevel);
        addEntityChain(definitions, "kill_cave_spider", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("cave_spider"), "quest.tco_economy.kill_cave_spider.title", "quest.tco_economy.kill_cave_spider.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_vindicator", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("vindicator"), "quest.tco_economy.kill_vindicator.title", "quest.tco_economy.kill_vindicator.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_evoker", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("evoker"), "quest.tco_economy.kill_evoker.title", "quest.tco_economy.kill_evoker.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        // Same shape as kill_vex: levels 35-100 with targets 1 to 66, and only level 35 falls in
        // the weekly band.
        addSparseEntityChain(definitions, "kill_phantom", QuestObjectiveType.KILL_ENTITY, entityType("phantom"), "quest.tco_economy.kill_phantom.title", "quest.tco_economy.kill_phantom.description", levelRange(35, 100), 1, 1);
        addEntityChain(definitions, "kill_blaze", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("blaze"), "quest.tco_economy.kill_blaze.title", "quest.tco_economy.kill_blaze.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_ghast", QuestPeriod.WEEKLY, QuestObjectiveType.KILL_ENTITY, entityType("ghast"), "quest.tco_economy.kill_ghast.title", "quest.tco_economy.kill_ghast.description", ModItems.COIN_20_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_pig", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("pig"), "quest.tco_economy.hunt_pig.title", "quest.tco_economy.hunt_pig.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_cow", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("cow"), "quest.tco_economy.hunt_cow.title", "quest.tco_economy.hunt_cow.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_sheep", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("sheep"), "quest.tco_economy.hunt_sheep.title", "quest.tco_economy.hunt_sheep.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_chicken", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("chicken"), "quest.tco_economy.hunt_chicken.title", "quest.tco_economy.hunt_chicken.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_horse", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("horse"), "quest.tco_economy.hunt_horse.title", "quest.tco_economy.hunt_horse.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_donkey", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("donkey"), "quest.tco_economy.hunt_donkey.title", "quest.tco_economy.hunt_donkey.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_rabbit", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("rabbit"), "quest.tco_economy.hunt_rabbit.title", "quest.tco_economy.hunt_rabbit.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_goat", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("goat"), "quest.tco_economy.hunt_goat.title", "quest.tco_economy.hunt_goat.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_frog", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("frog"), "quest.tco_economy.hunt_frog.title", "quest.tco_economy.hunt_frog.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_wolf", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("wolf"), "quest.tco_economy.hunt_wolf.title", "quest.tco_economy.hunt_wolf.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "hunt_mooshroom", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("mooshroom"), "quest.tco_economy.hunt_mooshroom.title", "quest.tco_economy.hunt_mooshroom.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        // No target entity or item. Levels 35-45 need 1 to 11 nights; level 35 is WEEKLY and 36-45
        // MONTHLY.
        addSparseFixedTargetChain(definitions, "survive_night", QuestObjectiveType.SURVIVE_NIGHT_WITHOUT_SLEEPING, "quest.tco_economy.survive_night.title", "quest.tco_economy.survive_night.description", levelRange(35, 45), 1, 1);
        addGlobalBlockChain(definitions, "mine_andesite", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.ANDESITE), "quest.tco_economy.mine_andesite.title", "quest.tco_economy.mine_andesite.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "mine_diorite", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.DIORITE), "quest.tco_economy.mine_diorite.title", "quest.tco_economy.mine_diorite.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "mine_granite", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.GRANITE), "quest.tco_economy.mine_granite.title", "quest.tco_economy.mine_granite.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "mine_cobblestone", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.COBBLESTONE), "quest.tco_economy.mine_cobblestone.title", "quest.tco_economy.mine_cobblestone.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "mine_tuff", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.TUFF), "quest.tco_economy.mine_tuff.title", "quest.tco_economy.mine_tuff.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "mine_netherrack", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.NETHERRACK), "quest.tco_economy.mine_netherrack.title", "quest.tco_economy.mine_netherrack.description", MAX_LEVEL);
        // Two blocks in one chain; breaking either adds to the same step through list membership.
        addGlobalBlockChain(definitions, "shovel_snow", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.SNOW, Blocks.SNOW_BLOCK), "quest.tco_economy.shovel_snow.title", "quest.tco_economy.shovel_snow.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "mine_nether_quartz", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.NETHER_QUARTZ_ORE), "quest.tco_economy.mine_nether_quartz.title", "quest.tco_economy.mine_nether_quartz.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "shovel_soul_sand", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.SOUL_SAND), "quest.tco_economy.shovel_soul_sand.title", "quest.tco_economy.shovel_soul_sand.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "shovel_soul_soil", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.SOUL_SOIL), "quest.tco_economy.shovel_soul_soil.title", "quest.tco_economy.shovel_soul_soil.description", MAX_LEVEL);
        // Levels 11-100 with first amount 11 and step 1, so the target equals the level: 11 at
        // level 11, 100 at level 100. No daily steps exist for this chain.
        addSparseBlockChain(definitions, "mine_end_stone_bricks", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.END_STONE_BRICKS), "quest.tco_economy.mine_end_stone_bricks.title", "quest.tco_economy.mine_end_stone_bricks.description", levelRange(11, 100), 11, 1);
        addItemChain(definitions, "obtain_gravel", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.GRAVEL, "quest.tco_economy.obtain_gravel.title", "quest.tco_economy.obtain_gravel.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addItemChain(definitions, "obtain_sand", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.SAND, "quest.tco_economy.obtain_sand.title", "quest.tco_economy.obtain_sand.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        // Item-list chain: obtaining either a clay ball or a clay block counts. The target is the
        // level, through the default multiplier of 1.
        addGlobalItemListChain(definitions, "obtain_clay", QuestObjectiveType.OBTAIN_ITEM, List.of(Items.CLAY_BALL, Items.CLAY), "quest.tco_economy.obtain_clay.title", "quest.tco_economy.obtain_clay.description", MAX_LEVEL);
        addItemChain(definitions, "obtain_mud", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.MUD, "quest.tco_economy.obtain_mud.title", "quest.tco_economy.obtain_mud.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addItemChain(definitions, "obtain_cactus", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.CACTUS, "quest.tco_economy.obtain_cactus.title", "quest.tco_economy.obtain_cactus.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addGlobalItemListChain(definitions, "obtain_mushrooms", QuestObjectiveType.OBTAIN_ITEM, List.of(Items.RED_MUSHROOM, Items.BROWN_MUSHROOM), "quest.tco_economy.obtain_mushrooms.title", "quest.tco_economy.obtain_mushrooms.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "craft_wealth_block", QuestObjectiveType.CRAFT_ITEM, List.of(Items.IRON_BLOCK, Items.GOLD_BLOCK, Items.DIAMOND_BLOCK, Items.NETHERITE_BLOCK), "quest.tco_economy.craft_wealth_block.title", "quest.tco_economy.craft_wealth_block.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "obtain_salmon", QuestObjectiveType.OBTAIN_ITEM, List.of(Items.SALMON, Items.SALMON_BUCKET), "quest.tco_economy.obtain_salmon.title", "quest.tco_economy.obtain_salmon.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "obtain_cod", QuestObjectiveType.OBTAIN_ITEM, List.of(Items.COD, Items.COD_BUCKET), "quest.tco_economy.obtain_cod.title", "quest.tco_economy.obtain_cod.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "obtain_tropical_fish", QuestObjectiveType.OBTAIN_ITEM, List.of(Items.TROPICAL_FISH, Items.TROPICAL_FISH_BUCKET), "quest.tco_economy.obtain_tropical_fish.title", "quest.tco_economy.obtain_tropical_fish.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "obtain_pufferfish", QuestObjectiveType.OBTAIN_ITEM, List.of(Items.PUFFERFISH, Items.PUFFERFISH_BUCKET), "quest.tco_economy.obtain_pufferfish.title", "quest.tco_economy.obtain_pufferfish.description", MAX_LEVEL);
        addGlobalBlockChain(definitions, "dig_dirt", QuestObjectiveType.MINE_BLOCK, List.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT), "quest.tco_economy.dig_dirt.title", "quest.tco_economy.dig_dirt.description", MAX_LEVEL);
        addEntityChain(definitions, "tame_wolf", QuestPeriod.DAILY, QuestObjectiveType.TAME_ENTITY, entityType("wolf"), "quest.tco_economy.tame_wolf.title", "quest.tco_economy.tame_wolf.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "tame_cat", QuestPeriod.DAILY, QuestObjectiveType.TAME_ENTITY, entityType("cat"), "quest.tco_economy.tame_cat.title", "quest.tco_economy.tame_cat.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addItemChain(definitions, "obtain_gunpowder", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.GUNPOWDER, "quest.tco_economy.obtain_gunpowder.title", "quest.tco_economy.obtain_gunpowder.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "tame_parrot", QuestPeriod.DAILY, QuestObjectiveType.TAME_ENTITY, entityType("parrot"), "quest.tco_economy.tame_parrot.title", "quest.tco_economy.tame_parrot.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        // Eleven leaf block types share one chain, returned by leafBlocks.
        addGlobalBlockChain(definitions, "cut_leaves", QuestObjectiveType.MINE_BLOCK, leafBlocks(), "quest.tco_economy.cut_leaves.title", "quest.tco_economy.cut_leaves.description", MAX_LEVEL);
        // Built with no target, and fixedTargetAmount 0 makes the target equal the level.
        // DEPOSIT_PERSONAL_SAFE_MONEY events count for whichever step is active.
        addSimpleChain(definitions, "deposit_personal_safe_money", QuestPeriod.DAILY, QuestObjectiveType.DEPOSIT_PERSONAL_SAFE_MONEY, "quest.tco_economy.deposit_personal_safe_money.title", "quest.tco_economy.deposit_personal_safe_money.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_iron_golem", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("iron_golem"), "quest.tco_economy.kill_iron_golem.title", "quest.tco_economy.kill_iron_golem.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        // Fifteen wool colors, looked up by vanilla path; white wool is not in the list.
        addGlobalItemListChain(definitions, "dye_wool", QuestObjectiveType.CRAFT_ITEM, dyedWoolItems(), "quest.tco_economy.dye_wool.title", "quest.tco_economy.dye_wool.description", MAX_LEVEL);
        addEntityChain(definitions, "shear_sheep", QuestPeriod.DAILY, QuestObjectiveType.SHEAR_ENTITY, entityType("sheep"), "quest.tco_economy.shear_sheep.title", "quest.tco_economy.shear_sheep.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "kill_breeze", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("breeze"), "quest.tco_economy.kill_breeze.title", "quest.tco_economy.kill_breeze.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        // Six steps at levels 20, 25, 35, 50, 70 and 100, needing 1, 3, 5, 7, 9 and 11 kills.
        // Level 20 is WEEKLY and level 50 is MONTHLY.
        addSparseEntityChain(definitions, "kill_endermite", QuestObjectiveType.KILL_ENTITY, entityType("endermite"), "quest.tco_economy.kill_endermite.title", "quest.tco_economy.kill_endermite.description", levels(20, 25, 35, 50, 70, 100), 1, 2);
        // Thirty-seven levels: 10, 11-25 and 80-100. The amounts are 1 at level 10, 3-19 spread
        // over levels 11-24, 20 at level 25, 30-59 spread over levels 80-99, and 60 at level 100.
        // The two arrays must stay the same length, or addCustomEntityChain throws.
        addCustomEntityChain(definitions, "kill_wither_skeleton", QuestObjectiveType.KILL_ENTITY, entityType("wither_skeleton"), "quest.tco_economy.kill_wither_skeleton.title", "quest.tco_economy.kill_wither_skeleton.description", combineLevels(levels(10), levelRange(11, 25), levelRange(80, 100)), combineAmounts(amounts(1), amountRange(11, 24, 3, 19), amounts(20), amountRange(80, 99, 30, 59), amounts(60)));
        addEntityChain(definitions, "create_copper_golem", QuestPeriod.DAILY, QuestObjectiveType.CREATE_ENTITY, entityType("copper_golem"), "quest.tco_economy.create_copper_golem.title", "quest.tco_economy.create_copper_golem.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "breed_camel", QuestPeriod.DAILY, QuestObjectiveType.BREED_ENTITY, entityType("camel"), "quest.tco_economy.breed_camel.title", "quest.tco_economy.breed_camel.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "breed_turtle", QuestPeriod.DAILY, QuestObjectiveType.BREED_ENTITY, entityType("turtle"), "quest.tco_economy.breed_turtle.title", "quest.tco_economy.breed_turtle.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addSparseEntityChain(definitions, "hunt_glow_squid", QuestObjectiveType.KILL_ENTITY, entityType("glow_squid"), "quest.tco_economy.hunt_glow_squid.title", "quest.tco_economy.hunt_glow_squid.description", levelRange(11, 35), 1, 1);
        // Three steps: levels 11, 35 and 80 needing 1, 2 and 3 grown entities. Levels 11 and 35
        // are WEEKLY and level 80 is MONTHLY.
        addSparseEntityChain(definitions, "grow_happy_ghast", QuestObjectiveType.GROW_ENTITY, entityType("happy_ghast"), "quest.tco_economy.grow_happy_ghast.title", "quest.tco_economy.grow_happy_ghast.description", levels(11, 35, 80), 1, 1);
        addEntityChain(definitions, "hunt_armadillo", QuestPeriod.DAILY, QuestObjectiveType.KILL_ENTITY, entityType("armadillo"), "quest.tco_economy.hunt_armadillo.title", "quest.tco_economy.hunt_armadillo.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addEntityChain(definitions, "breed_armadillo", QuestPeriod.DAILY, QuestObjectiveType.BREED_ENTITY, entityType("armadillo"), "quest.tco_economy.breed_armadillo.title", "quest.tco_economy.breed_armadillo.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addSparseEntityChain(definitions, "hunt_fox", QuestObjectiveType.KILL_ENTITY, entityType("fox"), "quest.tco_economy.hunt_fox.title", "quest.tco_economy.hunt_fox.description", levelRange(11, 35), 1, 1);
        addEntityChain(definitions, "breed_bee", QuestPeriod.DAILY, QuestObjectiveType.BREED_ENTITY, entityType("bee"), "quest.tco_economy.breed_bee.title", "quest.tco_economy.breed_bee.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addItemChain(definitions, "obtain_honeycomb", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.HONEYCOMB, "quest.tco_economy.obtain_honeycomb.title", "quest.tco_economy.obtain_honeycomb.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addItemChain(definitions, "craft_honeycomb_block", QuestPeriod.DAILY, QuestObjectiveType.CRAFT_ITEM, Items.HONEYCOMB_BLOCK, "quest.tco_economy.craft_honeycomb_block.title", "quest.tco_economy.craft_honeycomb_block.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addItemChain(definitions, "obtain_honey_bottle", QuestPeriod.DAILY, QuestObjectiveType.OBTAIN_ITEM, Items.HONEY_BOTTLE, "quest.tco_economy.obtain_honey_bottle.title", "quest.tco_economy.obtain_honey_bottle.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        addSparseFixedTargetChain(definitions, "cure_poison", QuestObjectiveType.CURE_POISON, "quest.tco_economy.cure_poison.title", "quest.tco_economy.cure_poison.description", levels(11, 35), 1, 1);
        // Eight steps at levels 10, 11, 25, 35, 55, 77, 95 and 100, needing 1, 3, 5, 7, 9, 11, 13
        // and 15. Only level 10 is DAILY. It is a KILL_ENTITY chain on bee, matched the same way
        // as any other bee kill.
        addSparseEntityChain(definitions, "defeat_bee_without_dying", QuestObjectiveType.KILL_ENTITY, entityType("bee"), "quest.tco_economy.defeat_bee_without_dying.title", "quest.tco_economy.defeat_bee_without_dying.description", levels(10, 11, 25, 35, 55, 77, 95, 100), 1, 2);
        addEntityChain(definitions, "breed_axolotl", QuestPeriod.DAILY, QuestObjectiveType.BREED_ENTITY, entityType("axolotl"), "quest.tco_economy.breed_axolotl.title", "quest.tco_economy.breed_axolotl.description", ModItems.COIN_5_MINES, MAX_LEVEL);
        // Five steps at levels 11, 35, 55, 95 and 100 with targets 1 to 5.
        addSparseEntityChain(definitions, "kill_creaking", QuestObjectiveType.KILL_ENTITY, entityType("creaking"), "quest.tco_economy.kill_creaking.title", "quest.tco_economy.kill_creaking.description", levels(11, 35, 55, 95, 100), 1, 1);
        // Multiplier 2 doubles the target: level 1 needs 2 bread and level 10 needs 20.
        addGlobalItemListChain(definitions, "craft_bread", QuestObjectiveType.CRAFT_ITEM, List.of(Items.BREAD), "quest.tco_economy.craft_bread.title", "quest.tco_economy.craft_bread.description", MAX_LEVEL, 2);
        addGlobalItemListChain(definitions, "craft_suspicious_stew", QuestObjectiveType.CRAFT_ITEM, List.of(Items.SUSPICIOUS_STEW), "quest.tco_economy.craft_suspicious_stew.title", "quest.tco_economy.craft_suspicious_stew.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "craft_rabbit_stew", QuestObjectiveType.CRAFT_ITEM, List.of(Items.RABBIT_STEW), "quest.tco_economy.craft_rabbit_stew.title", "quest.tco_economy.craft_rabbit_stew.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "craft_mushroom_stew", QuestObjectiveType.CRAFT_ITEM, List.of(Items.MUSHROOM_STEW), "quest.tco_economy.craft_mushroom_stew.title", "quest.tco_economy.craft_mushroom_stew.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "craft_cake", QuestObjectiveType.CRAFT_ITEM, List.of(Items.CAKE), "quest.tco_economy.craft_cake.title", "quest.tco_economy.craft_cake.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "craft_pumpkin_pie", QuestObjectiveType.CRAFT_ITEM, List.of(Items.PUMPKIN_PIE), "quest.tco_economy.craft_pumpkin_pie.title", "quest.tco_economy.craft_pumpkin_pie.description", MAX_LEVEL);
        // Multiplier 8: level 1 needs 8 planks of any listed kind and level 100 needs 800.
        addGlobalItemListChain(definitions, "craft_planks", QuestObjectiveType.CRAFT_ITEM, plankItems(), "quest.tco_economy.craft_planks.title", "quest.tco_economy.craft_planks.description", MAX_LEVEL, 8);
        addGlobalItemListChain(definitions, "cook_meat", QuestObjectiveType.SMELT_ITEM, List.of(Items.COOKED_PORKCHOP, Items.COOKED_BEEF, Items.COOKED_CHICKEN, Items.COOKED_MUTTON), "quest.tco_economy.cook_meat.title", "quest.tco_economy.cook_meat.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "cook_fish", QuestObjectiveType.SMELT_ITEM, List.of(Items.COOKED_COD, Items.COOKED_SALMON), "quest.tco_economy.cook_fish.title", "quest.tco_economy.cook_fish.description", MAX_LEVEL);
        addGlobalItemListChain(definitions, "cook_potatoes", QuestObjectiveType.SMELT_ITEM, List.of(Items.BAKED_POTATO), "quest.tco_economy.cook_potatoes.title", "quest.tco_economy.cook_potatoes.description", MAX_LEVEL, 2);
        // Multiplier 3, so level 10 needs 30 cookies.
        addGlobalItemListChain(definitions, "craft_cookies", QuestObjectiveType.CRAFT_ITEM, List.of(Items.COOKIE), "quest.tco_economy.craft_cookies.title", "quest.tco_economy.craft_cookies.description", MAX_LEVEL, 3);
        // The remaining builders add fixed-shape chains in this order. Kingdom chains come before
        // the job chains, so their records come earlier in DEFINITIONS.
        addMusicDiscQuestChain(definitions);
        addKingdomMerchantTradeChain(definitions);
        addKingdomEnemyChains(definitions);
        addKingdomMiniBossChains(definitions);
        addLumberjackChains(definitions);
        addMinerChains(definitions);
        addHunterChains(definitions);
        addRancherChains(definitions);
        addFarmerChains(definitions);
        addBlacksmithChains(definitions);
        return List.copyOf(definitions);
    }

    /**
     * Default entry point for entity chains. It passes exclusivePeriod false, so the period
     * argument is replaced level by level by normalPeriodForLevel.
     */
    private static void addEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel
    ) {
        addEntityChain(definitions, chainId, period, objectiveType, entityType, titleKey, descriptionKey, rewardItem, maxLevel, false);
    }

    private static void addExclusiveEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel
    ) {
        addEntityChain(definitions, chainId, period, objectiveType, entityType, titleKey, descriptionKey, rewardItem, maxLevel, true);
    }

    /**
     * Builds levels 1 through maxLevel with target equal to level. Each step's period comes from
     * periodForLevel, and the reward from that period inside addEntityDefinition.
     */
    private static void addEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel,
            boolean exclusivePeriod
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = periodForLevel(period, level, exclusivePeriod);
            addEntityDefinition(definitions, chainId, actualPeriod, objectiveType, entityType, level, level, titleKey, descriptionKey);
        }
    }

    /**
     * Like addEntityChain, but a PeriodByLevel function picks each period, which lets
     * kill_ender_dragon use thresholds of 1 and 4 instead of 10 and 35.
     */
    private static void addScheduledEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            int maxLevel,
            PeriodByLevel periodByLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = periodByLevel.period(level);
            addEntityDefinition(definitions, chainId, actualPeriod, objectiveType, entityType, level, level, titleKey, descriptionKey);
        }
    }

    /**
     * Adds only the listed levels. The target grows by targetStep per listed entry, not per level
     * number, so levels 11 and 35 with step 1 need 1 and 2.
     */
    private static void addSparseEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            int[] levels,
            int firstTargetAmount,
            int targetStep
    ) {
        int targetAmount = firstTargetAmount;
        for (int level : levels) {
            addEntityDefinition(definitions, chainId, normalPeriodForLevel(level), objectiveType, entityType, level, targetAmount, titleKey, descriptionKey);
            targetAmount += targetStep;
        }
    }

    /**
     * Pairs each level with the amount at the same index. Arrays of different lengths throw
     * IllegalArgumentException naming the chain. Because this runs during static initialization,
     * that exception stops the class from initializing.
     */
    private static void addCustomEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            int[] levels,
            int[] targetAmounts
    ) {
        if (levels.length != targetAmounts.length) {
            throw new IllegalArgumentException("Quest level and target arrays must have the same length for " + chainId);
        }

        for (int index = 0; index < levels.length; index++) {
            int level = levels[index];
            addEntityDefinition(definitions, chainId, normalPeriodForLevel(level), objectiveType, entityType, level, targetAmounts[index], titleKey, descriptionKey);
        }
    }

    /**
     * Shared builder for entity steps. It uses the no-list constructor, so the step has no job, no
     * kingdom and no item target. The reward is always one coin matching the step's period.
     */
    private static void addEntityDefinition(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            EntityType<?> entityType,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey
    ) {
        definitions.add(new QuestDefinition(
                chainId + "_" + level,
                chainId,
                period,
                objectiveType,
                entityType,
                null,
                level,
                targetAmount,
                titleKey,
                descriptionKey,
                rewardItemForPeriod(period),
                1
        ));
    }

    /**
     * Default item-chain entry. exclusivePeriod false means the level, not the period argument,
     * decides the period.
     */
    private static void addItemChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            Item targetItem,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel
    ) {
        addItemChain(definitions, chainId, period, objectiveType, targetItem, titleKey, descriptionKey, rewardItem, maxLevel, false);
    }

    private static void addExclusiveItemChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            Item targetItem,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel
    ) {
        addItemChain(definitions, chainId, period, objectiveType, targetItem, titleKey, descriptionKey, rewardItem, maxLevel, true);
    }

    /**
     * Adds levels 1 through maxLevel for one item with target equal to level. The block list stays
     * empty, and the reward follows the period actually chosen.
     */
    private static void addItemChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            Item targetItem,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel,
            boolean exclusivePeriod
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = periodForLevel(period, level, exclusivePeriod);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    targetItem,
                    List.of(),
                    level,
                    level,
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1
            ));
        }
    }

    /**
     * Global block chains take their period from the level only, and the target equals the level.
     * The same block list goes to every step, and the compact constructor copies it into each
     * record.
     */
    private static void addGlobalBlockChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            List<Block> targetBlocks,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    null,
                    targetBlocks,
                    level,
                    level,
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1
            ));
        }
    }

    /**
     * Block version of the sparse chain: only the listed levels are added, and the target grows by
     * targetStep per entry.
     */
    private static void addSparseBlockChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            List<Block> targetBlocks,
            String titleKey,
            String descriptionKey,
            int[] levels,
            int firstTargetAmount,
            int targetStep
    ) {
        int targetAmount = firstTargetAmount;
        for (int level : levels) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    null,
                    targetBlocks,
                    level,
                    targetAmount,
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1
            ));
            targetAmount += targetStep;
        }
    }

    /**
     * Shortcut that sets the multiplier to 1, so the target equals the level.
     */
    private static void addGlobalItemListChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            List<Item> targetItems,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        addGlobalItemListChain(definitions, chainId, objectiveType, targetItems, titleKey, descriptionKey, maxLevel, 1);
    }

    /**
     * The target is level times targetMultiplier; at multiplier 2, level 7 needs 14. It uses the
     * constructor that takes an item list, and passes a null job so the steps stay global.
     */
    private static void addGlobalItemListChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            List<Item> targetItems,
            String titleKey,
            String descriptionKey,
            int maxLevel,
            int targetMultiplier
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    null,
                    targetItems,
                    List.of(),
                    level,
                    level * targetMultiplier,
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1,
                    null
            ));
        }
    }

    /**
     * One step per disc. The level is the disc's position in musicDiscQuests plus 1, so the 21
     * discs give levels 1-21: levels 1-10 DAILY and 11-21 WEEKLY. Every step needs one play of its
     * own disc.
     */
    private static void addMusicDiscQuestChain(List<QuestDefinition> definitions) {
        List<MusicDiscQuest> discs = musicDiscQuests();
        for (int index = 0; index < discs.size(); index++) {
            int level = index + 1;
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            MusicDiscQuest disc = discs.get(index);
            definitions.add(new QuestDefinition(
                    "play_music_disc_" + level,
                    "play_music_disc",
                    actualPeriod,
                    QuestObjectiveType.PLAY_MUSIC_DISC,
                    null,
                    disc.item(),
                    List.of(),
                    level,
                    1,
                    "quest.tco_economy.play_music_disc." + disc.keySuffix() + ".title",
                    "quest.tco_economy.play_music_disc." + disc.keySuffix() + ".description",
                    rewardItemForPeriod(actualPeriod),
                    1
            ));
        }
    }

    /**
     * Shortcut that fixes the objective to MINE_BLOCK, used by the lumberjack and miner block
     * chains.
     */
    private static void addJobBlockChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            List<Block> targetBlocks,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        addJobBlockObjectiveChain(definitions, chainId, jobType, QuestObjectiveType.MINE_BLOCK, targetBlocks, titleKey, descriptionKey, maxLevel);
    }

    /**
     * Job block chains use growingTarget instead of the level: 1 block at level 1, 50 at level 10
     * and 2500 at level 100.
     */
    private static void addJobBlockObjectiveChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            QuestObjectiveType objectiveType,
            List<Block> targetBlocks,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    null,
                    targetBlocks,
                    level,
                    growingTarget(level),
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1,
                    jobType
            ));
        }
    }

    /**
     * Single-item job chain with the quadratic growingTarget curve, used by the farmer and
     * blacksmith item chains.
     */
    private static void addJobItemObjectiveChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            QuestObjectiveType objectiveType,
            Item targetItem,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    targetItem,
                    List.of(),
                    level,
                    growingTarget(level),
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1,
                    jobType
            ));
        }
    }

    /**
     * Item-list job chain whose target stays linear, equal to the level, unlike the other job
     * chains. Any item in the list counts.
     */
    private static void addJobLinearItemObjectiveChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            QuestObjectiveType objectiveType,
            List<Item> targetItems,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    objectiveType,
                    null,
                    null,
                    targetItems,
                    List.of(),
                    level,
                    level,
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1,
                    jobType
            ));
        }
    }

    /**
     * The chain is added only if the item id exists in the item registry when this class
     * initializes; otherwise it is skipped entirely.
     */
    private static void addOptionalJobItemObjectiveChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            QuestObjectiveType objectiveType,
            String namespace,
            String path,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        optionalItem(namespace, path).ifPresent(item -> addJobItemObjectiveChain(definitions, chainId, jobType, objectiveType,
                item, titleKey, descriptionKey, maxLevel));
    }

    private static void addOptionalJobBlockChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            String titleKey,
            String descriptionKey,
            int maxLevel,
            String namespace,
            String... paths
    ) {
        // Keeps only the ids found in the block registry. If just one of the listed ore ids
        // exists, the chain uses that one. If none exist, no chain is added.
        List<Block> blocks = optionalBlocks(namespace, paths);
        if (!blocks.isEmpty()) {
            addJobBlockChain(definitions, chainId, jobType, blocks, titleKey, descriptionKey, maxLevel);
        }
    }

    private static void addOptionalJobEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            String namespace,
            String path,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        // Adds the job kill chain only when the entity id is registered; an absent id silently
        // adds nothing.
        optionalEntityType(namespace, path).ifPresent(entityType -> addJobEntityChain(definitions, chainId, jobType, entityType,
                titleKey, descriptionKey, maxLevel));
    }

    /**
     * Job kill chains use KILL_ENTITY with growingTarget, so hunter_kill_drowned needs 1 kill at
     * level 1 and 2500 at level 100.
     */
    private static void addJobEntityChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    QuestObjectiveType.KILL_ENTITY,
                    entityType,
                    null,
                    List.of(),
                    level,
                    growingTarget(level),
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1,
                    jobType
            ));
        }
    }

    /**
     * Job breeding chains follow the same quadratic curve as the other job chains.
     */
    private static void addJobBreedChain(
            List<QuestDefinition> definitions,
            String chainId,
            JobType jobType,
            EntityType<?> entityType,
            String titleKey,
            String descriptionKey,
            int maxLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = normalPeriodForLevel(level);
            definitions.add(new QuestDefinition(
                    chainId + "_" + level,
                    chainId,
                    actualPeriod,
                    QuestObjectiveType.BREED_ENTITY,
                    entityType,
                    null,
                    List.of(),
                    level,
                    growingTarget(level),
                    titleKey,
                    descriptionKey,
                    rewardItemForPeriod(actualPeriod),
                    1,
                    jobType
            ));
        }
    }

    // Quadratic target curve for job quests, rounded to the nearest integer and at least 1.
    private static int growingTarget(int level) {
        // Examples: level 1 gives 196 + 2695 - 2000 = 891; level 10 gives 19600 + 26950 - 2000 =
        // 44550. The long type keeps the products exact.
        long numerator = 196L * level * level + 2695L * level - 2000L;
        // Adding 445, about half of 891, before integer division rounds to the nearest whole
        // number for non-negative numerators. Level 35 gives (332425 + 445) / 891 = 373, and level
        // 100 gives 2500. Math.max keeps levels at or below 0 at 1.
        return Math.max(1, (int) ((numerator + 445L) / 891L));
    }

    /**
     * fixedTargetAmount 0 makes the target equal the level. exclusivePeriod false makes the period
     * come from the level.
     */
    private static void addSimpleChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel
    ) {
        addFixedTargetChain(definitions, chainId, period, objectiveType, titleKey, descriptionKey, rewardItem, maxLevel, 0, false);
    }

    private static void addExclusiveFixedTargetChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel,
            int fixedTargetAmount
    ) {
        addFixedTargetChain(definitions, chainId, period, objectiveType, titleKey, descriptionKey, rewardItem, maxLevel, fixedTargetAmount, true);
    }

    /**
     * A positive fixedTargetAmount gives every level that same target; 0 or less falls back to the
     * level number. The period comes from periodForLevel.
     */
    private static void addFixedTargetChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            String titleKey,
            String descriptionKey,
            Item rewardItem,
            int maxLevel,
            int fixedTargetAmount,
            boolean exclusivePeriod
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = periodForLevel(period, level, exclusivePeriod);
            addFixedTargetDefinition(definitions, chainId, actualPeriod, objectiveType, level, fixedTargetAmount > 0 ? fixedTargetAmount : level, titleKey, descriptionKey);
        }
    }

    private static void addScheduledFixedTargetChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            String titleKey,
            String descriptionKey,
            int maxLevel,
            int fixedTargetAmount,
            PeriodByLevel periodByLevel
    ) {
        for (int level = 1; level <= maxLevel; level++) {
            QuestPeriod actualPeriod = periodByLevel.period(level);
            addFixedTargetDefinition(definitions, chainId, actualPeriod, objectiveType, level, fixedTargetAmount > 0 ? fixedTargetAmount : level, titleKey, descriptionKey);
        }
    }

    /**
     * Sparse chain with no target. Only the listed levels are added, and the target grows by
     * targetStep per entry; survive_night uses levels 35-45 from 1.
     */
    private static void addSparseFixedTargetChain(
            List<QuestDefinition> definitions,
            String chainId,
            QuestObjectiveType objectiveType,
            String titleKey,
            String descriptionKey,
            int[] levels,
            int firstTargetAmount,
            int targetStep
    ) {
        int targetAmount = firstTargetAmount;
        for (int level : levels) {
            addFixedTargetDefinition(definitions, chainId, normalPeriodForLevel(level), objectiveType, level, targetAmount, titleKey, descriptionKey);
            targetAmount += targetStep;
        }
    }

    /**
     * Each KingdomRegion constant gets its own copy of three chains: guard kills for levels
     * 11-100, barracks spawner breaking for levels 35-100 and king kills for levels 35-100. The
     * last two need 1 per step.
     */
    private static void addKingdomEnemyChains(List<QuestDefinition> definitions) {
        for (KingdomRegion targetKingdom : KingdomRegion.values()) {
            addKingdomEnemyGuardChain(definitions, targetKingdom);
            addKingdomFixedLevelRangeChain(definitions, "attack_enemy_kingdom", QuestObjectiveType.BREAK_ENEMY_BARRACKS_SPAWNERS, targetKingdom, 35, 100, 1);
            addKingdomFixedLevelRangeChain(definitions, "kill_enemy_king", QuestObjectiveType.KILL_ENEMY_KING, targetKingdom, 35, 100, 1);
        }
    }

    /**
     * A single chain with a null targetKingdom, so isKingdomQuestFor shows it to members of any
     * kingdom. The target is the level, and it is still a kingdom quest, so the global and job
     * lists never include it.
     */
    private static void addKingdomMerchantTradeChain(List<QuestDefinition> definitions) {
        for (int level = 1; level <= MAX_LEVEL; level++) {
            QuestPeriod period = normalPeriodForLevel(level);
            addKingdomFixedTargetDefinition(
                    definitions,
                    "trade_kingdom_merchant",
                    period,
                    QuestObjectiveType.TRADE_WITH_KINGDOM_MERCHANT,
                    null,
                    level,
                    level,
                    "quest.tco_economy.trade_kingdom_merchant.title",
                    "quest.tco_economy.trade_kingdom_merchant.description"
            );
        }
    }

    /**
     * Levels 36 through 100 only, so every mini-boss step is MONTHLY. Each chain is bound to one
     * region through targetKingdom, which isOwnKingdomQuest compares with the player's own
     * kingdom.
     */
    private static void addKingdomMiniBossChains(List<QuestDefinition> definitions) {
        for (int level = 36; level <= MAX_LEVEL; level++) {
            addKingdomEntityTargetDefinition(definitions, "kill_grand_wolf_south", normalPeriodForLevel(level),
                    ModEntities.GRAND_WOLF, KingdomRegion.SOUTH, level, 1 + ((level - 36) / 2),
                    "quest.tco_economy.kill_grand_wolf.title", "quest.tco_economy.kill_grand_wolf.description");
            addKingdomEntityTargetDefinition(definitions, "kill_poison_zombie_east", normalPeriodForLevel(level),
                    ModEntities.POISON_ZOMBIE, KingdomRegion.EAST, level, 1,
                    "quest.tco_economy.kill_poison_zombie.title", "quest.tco_economy.kill_poison_zombie.description");
            addKingdomEntityTargetDefinition(definitions, "kill_skeleton_king_west", normalPeriodForLevel(level),
                    ModEntities.SKELETON_KING, KingdomRegion.WEST, level, 1,
                    "quest.tco_economy.kill_skeleton_king.title", "quest.tco_economy.kill_skeleton_king.description");
            addKingdomEntityTargetDefinition(definitions, "kill_day_phantom_north", normalPeriodForLevel(level),
                    ModEntities.DAY_PHANTOM, KingdomRegion.NORTH, level, 1,
                    "quest.tco_economy.kill_day_phantom.title", "quest.tco_economy.kill_day_phantom.description");
        }
    }

    private static void addKingdomEnemyGuardChain(List<QuestDefinition> definitions, KingdomRegion targetKingdom) {
        // The chain id carries the region's serialized name, so each region's guard chain has its
        // own ids and its own level index.
        String chainId = kingdomChainId("kill_enemy_guard", targetKingdom);
        for (int level = 11; level <= MAX_LEVEL; level++) {
            addKingdomFixedTargetDefinition(definitions, chainId, normalPeriodForLevel(level), QuestObjectiveType.KILL_ENEMY_GUARD,
                    targetKingdom, level, Math.min(8, level - 10), kingdomTitleKey("kill_enemy_guard", targetKingdom), kingdomDescriptionKey("kill_enemy_guard", targetKingdom));
        }
    }

    /**
     * Adds every level from firstLevel to lastLevel inclusive with the same target. The chain id
     * and text keys come from the base id plus the region.
     */
    private static void addKingdomFixedLevelRangeChain(
            List<QuestDefinition> definitions,
            String baseChainId,
            QuestObjectiveType objectiveType,
            KingdomRegion targetKingdom,
            int firstLevel,
            int lastLevel,
            int targetAmount
    ) {
        String chainId = kingdomChainId(baseChainId, targetKingdom);
        for (int level = firstLevel; level <= lastLevel; level++) {
            addKingdomFixedTargetDefinition(definitions, chainId, normalPeriodForLevel(level), objectiveType, targetKingdom, level,
                    targetAmount, kingdomTitleKey(baseChainId, targetKingdom), kingdomDescriptionKey(baseChainId, targetKingdom));
        }
    }

    /**
     * Kingdom step with no entity, item or block target. jobType is null and kingdomQuest is true,
     * so only kingdom queries select it.
     */
    private static void addKingdomFixedTargetDefinition(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            KingdomRegion targetKingdom,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey
    ) {
        definitions.add(new QuestDefinition(
                chainId + "_" + level,
                chainId,
                period,
                objectiveType,
                null,
                null,
                List.of(),
                List.of(),
                level,
                targetAmount,
                titleKey,
                descriptionKey,
                rewardItemForPeriod(period),
                1,
                null,
                true,
                targetKingdom
        ));
    }

    /**
     * Kingdom step that targets an entity with KILL_ENTITY. matchesKilledEntity handles the kill,
     * and targetKingdom limits who gets it.
     */
    private static void addKingdomEntityTargetDefinition(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            EntityType<?> entityType,
            KingdomRegion targetKingdom,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey
    ) {
        definitions.add(new QuestDefinition(
                chainId + "_" + level,
                chainId,
                period,
                QuestObjectiveType.KILL_ENTITY,
                entityType,
                null,
                List.of(),
                List.of(),
                level,
                targetAmount,
                titleKey,
                descriptionKey,
                rewardItemForPeriod(period),
                1,
                null,
                true,
                targetKingdom
        ));
    }

    /**
     * Appends "_" and the region's serialized name, matching the suffix the key builders below put
     * into the translation keys.
     */
    private static String kingdomChainId(String baseChainId, KingdomRegion targetKingdom) {
        return baseChainId + "_" + targetKingdom.serializedName();
    }

    private static String kingdomTitleKey(String baseChainId, KingdomRegion targetKingdom) {
        return "quest.tco_economy." + baseChainId + "_" + targetKingdom.serializedName() + ".title";
    }

    private static String kingdomDescriptionKey(String baseChainId, KingdomRegion targetKingdom) {
        return "quest.tco_economy." + baseChainId + "_" + targetKingdom.serializedName() + ".description";
    }

    /**
     * Step with no entity or item target, for objectives whose matchers take no argument. It uses
     * the no-list constructor, so it is global and not a kingdom quest.
     */
    private static void addFixedTargetDefinition(
            List<QuestDefinition> definitions,
            String chainId,
            QuestPeriod period,
            QuestObjectiveType objectiveType,
            int level,
            int targetAmount,
            String titleKey,
            String descriptionKey
    ) {
        definitions.add(new QuestDefinition(
                chainId + "_" + level,
                chainId,
                period,
                objectiveType,
                null,
                null,
                level,
                targetAmount,
                titleKey,
                descriptionKey,
                rewardItemForPeriod(period),
                1
        ));
    }

    /**
     * exclusivePeriod true keeps basePeriod for every level. false defers to the level-based
     * bands.
     */
    private static QuestPeriod periodForLevel(QuestPeriod basePeriod, int level, boolean exclusivePeriod) {
        if (exclusivePeriod) {
            return basePeriod;
        }
        return normalPeriodForLevel(level);
    }

    /**
     * Level bands: 10 gives DAILY, 11 and 35 give WEEKLY, 36 gives MONTHLY. Levels 0 or below fall
     * into DAILY.
     */
    private static QuestPeriod normalPeriodForLevel(int level) {
        if (level <= DAILY_LEVEL_MAX) {
            return QuestPeriod.DAILY;
        }
        if (level <= WEEKLY_LEVEL_MAX) {
            return QuestPeriod.WEEKLY;
        }
        return QuestPeriod.MONTHLY;
    }

    /**
     * Varargs helper that returns the argument array itself, so chain calls can list levels
     * inline.
     */
    private static int[] levels(int... levels) {
        return levels;
    }

    /**
     * Same pass-through as levels, used for target amount lists.
     */
    private static int[] amounts(int... amounts) {
        return amounts;
    }

    /**
     * Inclusive range: levelRange(35, 100) has 66 entries, 35 through 100. A lastLevel lower than
     * firstLevel - 1 gives a negative size and throws NegativeArraySizeException.
     */
    private static int[] levelRange(int firstLevel, int lastLevel) {
        int[] levels = new int[lastLevel - firstLevel + 1];
        for (int index = 0; index < levels.length; index++) {
            levels[index] = firstLevel + index;
        }
        return levels;
    }

    /**
     * firstLevel and lastLevel only set the array length; the amounts are spread evenly from
     * firstAmount to lastAmount with rounding. A one-entry range returns firstAmount alone, which
     * also avoids dividing by a span of 0.
     */
    private static int[] amountRange(int firstLevel, int lastLevel, int firstAmount, int lastAmount) {
        int[] amounts = new int[lastLevel - firstLevel + 1];
        if (amounts.length == 1) {
            amounts[0] = firstAmount;
            return amounts;
        }

        int span = amounts.length - 1;
        for (int index = 0; index < amounts.length; index++) {
            // For amountRange(80, 99, 10, 19) the span is 19. Index 10 gives 10 + round(9 * 10 /
            // 19) = 10 + round(4.74) = 15, and index 19 gives exactly 19.
            amounts[index] = firstAmount + (int) Math.round((double) (lastAmount - firstAmount) * index / span);
        }
        return amounts;
    }

    /**
     * Joins the groups in argument order without sorting or removing duplicates, so the callers
     * list levels in ascending order themselves.
     */
    private static int[] combineLevels(int[]... groups) {
        int length = 0;
        for (int[] group : groups) {
            length += group.length;
        }

        int[] combined = new int[length];
        int index = 0;
        for (int[] group : groups) {
            for (int level : group) {
                combined[index] = level;
                index++;
            }
        }
        return combined;
    }

    /**
     * Uses the same concatenation as combineLevels, so amounts stay lined up index by index with
     * the combined levels.
     */
    private static int[] combineAmounts(int[]... groups) {
        return combineLevels(groups);
    }

    /**
     * Pairs a disc item with the suffix that builds its title and description keys.
     */
    private record MusicDiscQuest(Item item, String keySuffix) {
    }

    /**
     * Level-to-period schedule for addScheduledEntityChain. A method reference such as
     * enderDragonPeriodForLevel fits this single method.
     */
    private interface PeriodByLevel {
        QuestPeriod period(int level);
    }

    /**
     * Level 1 is DAILY, levels 2-4 WEEKLY and level 5 and above MONTHLY, a much shorter daily band
     * than normalPeriodForLevel.
     */
    private static QuestPeriod enderDragonPeriodForLevel(int level) {
        if (level == 1) {
            return QuestPeriod.DAILY;
        }
        if (level <= 4) {
            return QuestPeriod.WEEKLY;
        }
        return QuestPeriod.MONTHLY;
    }

    /**
     * Eleven leaf block types shared by every cut_leaves step.
     */
    private static List<Block> leafBlocks() {
        return List.of(
                Blocks.OAK_LEAVES,
                Blocks.SPRUCE_LEAVES,
                Blocks.BIRCH_LEAVES,
                Blocks.JUNGLE_LEAVES,
                Blocks.ACACIA_LEAVES,
                Blocks.DARK_OAK_LEAVES,
                Blocks.MANGROVE_LEAVES,
                Blocks.CHERRY_LEAVES,
                Blocks.AZALEA_LEAVES,
                Blocks.FLOWERING_AZALEA_LEAVES,
                Blocks.PALE_OAK_LEAVES
        );
    }

    /**
     * Twelve plank types; crafting any of them counts for craft_planks.
     */
    private static List<Item> plankItems() {
        return List.of(
                Items.OAK_PLANKS,
                Items.SPRUCE_PLANKS,
                Items.BIRCH_PLANKS,
                Items.JUNGLE_PLANKS,
                Items.ACACIA_PLANKS,
                Items.DARK_OAK_PLANKS,
                Items.MANGROVE_PLANKS,
                Items.CHERRY_PLANKS,
                Items.PALE_OAK_PLANKS,
                Items.BAMBOO_PLANKS,
                Items.CRIMSON_PLANKS,
                Items.WARPED_PLANKS
        );
    }

    /**
     * Fifteen dyed wool items resolved through the registry by vanilla path.
     */
    private static List<Item> dyedWoolItems() {
        return List.of(
                item("orange_wool"),
                item("magenta_wool"),
                item("light_blue_wool"),
                item("yellow_wool"),
                item("lime_wool"),
                item("pink_wool"),
                item("gray_wool"),
                item("light_gray_wool"),
                item("cyan_wool"),
                item("purple_wool"),
                item("blue_wool"),
                item("brown_wool"),
                item("green_wool"),
                item("red_wool"),
                item("black_wool")
        );
    }

    /**
     * The list order sets each disc's level in addMusicDiscQuestChain. Inserting a disc shifts the
     * level and id of every disc after it.
     */
    private static List<MusicDiscQuest> musicDiscQuests() {
        return List.of(
                new MusicDiscQuest(Items.MUSIC_DISC_13, "disc_13"),
                new MusicDiscQuest(Items.MUSIC_DISC_CAT, "disc_cat"),
                new MusicDiscQuest(Items.MUSIC_DISC_BLOCKS, "disc_blocks"),
                new MusicDiscQuest(Items.MUSIC_DISC_CHIRP, "disc_chirp"),
                new MusicDiscQuest(Items.MUSIC_DISC_FAR, "disc_far"),
                new MusicDiscQuest(Items.MUSIC_DISC_MALL, "disc_mall"),
                new MusicDiscQuest(Items.MUSIC_DISC_MELLOHI, "disc_mellohi"),
                new MusicDiscQuest(Items.MUSIC_DISC_STAL, "disc_stal"),
                new MusicDiscQuest(Items.MUSIC_DISC_STRAD, "disc_strad"),
                new MusicDiscQuest(Items.MUSIC_DISC_WARD, "disc_ward"),
                new MusicDiscQuest(Items.MUSIC_DISC_11, "disc_11"),
                new MusicDiscQuest(Items.MUSIC_DISC_WAIT, "disc_wait"),
                new MusicDiscQuest(Items.MUSIC_DISC_PIGSTEP, "disc_pigstep"),
                new MusicDiscQuest(Items.MUSIC_DISC_OTHERSIDE, "disc_otherside"),
                new MusicDiscQuest(Items.MUSIC_DISC_5, "disc_5"),
                new MusicDiscQuest(Items.MUSIC_DISC_RELIC, "disc_relic"),
                new MusicDiscQuest(Items.MUSIC_DISC_CREATOR, "disc_creator"),
                new MusicDiscQuest(Items.MUSIC_DISC_CREATOR_MUSIC_BOX, "disc_creator_music_box"),
                new MusicDiscQuest(Items.MUSIC_DISC_PRECIPICE, "disc_precipice"),
                new MusicDiscQuest(Items.MUSIC_DISC_TEARS, "disc_tears"),
                new MusicDiscQuest(Items.MUSIC_DISC_LAVA_CHICKEN, "disc_lava_chicken")
        );
    }

    /**
     * The reward depends only on the period: DAILY gives COIN_5_MINES, WEEKLY gives COIN_20_MINES
     * and MONTHLY gives COIN_100_MINES.
     */
    private static Item rewardItemForPeriod(QuestPeriod period) {
        return switch (period) {
            case DAILY -> ModItems.COIN_5_MINES;
            case WEEKLY -> ModItems.COIN_20_MINES;
            case MONTHLY -> ModItems.COIN_100_MINES;
        };
    }

    /**
     * Ten lumberjack log and stem chains using the quadratic target, plus one kill chain that
     * exists only when its entity is registered.
     */
    private static void addLumberjackChains(List<QuestDefinition> definitions) {
        addJobBlockChain(definitions, "lumberjack_chop_oak_log", JobType.LUMBERJACK, List.of(Blocks.OAK_LOG),
                "quest.tco_economy.lumberjack_chop_oak_log.title", "quest.tco_economy.lumberjack_chop_oak_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_birch_log", JobType.LUMBERJACK, List.of(Blocks.BIRCH_LOG),
                "quest.tco_economy.lumberjack_chop_birch_log.title", "quest.tco_economy.lumberjack_chop_birch_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_jungle_log", JobType.LUMBERJACK, List.of(Blocks.JUNGLE_LOG),
                "quest.tco_economy.lumberjack_chop_jungle_log.title", "quest.tco_economy.lumberjack_chop_jungle_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_acacia_log", JobType.LUMBERJACK, List.of(Blocks.ACACIA_LOG),
                "quest.tco_economy.lumberjack_chop_acacia_log.title", "quest.tco_economy.lumberjack_chop_acacia_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_dark_oak_log", JobType.LUMBERJACK, List.of(Blocks.DARK_OAK_LOG),
                "quest.tco_economy.lumberjack_chop_dark_oak_log.title", "quest.tco_economy.lumberjack_chop_dark_oak_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_cherry_log", JobType.LUMBERJACK, List.of(Blocks.CHERRY_LOG),
                "quest.tco_economy.lumberjack_chop_cherry_log.title", "quest.tco_economy.lumberjack_chop_cherry_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_pale_oak_log", JobType.LUMBERJACK, List.of(Blocks.PALE_OAK_LOG),
                "quest.tco_economy.lumberjack_chop_pale_oak_log.title", "quest.tco_economy.lumberjack_chop_pale_oak_log.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_bamboo", JobType.LUMBERJACK, List.of(Blocks.BAMBOO),
                "quest.tco_economy.lumberjack_chop_bamboo.title", "quest.tco_economy.lumberjack_chop_bamboo.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_crimson_stem", JobType.LUMBERJACK, List.of(Blocks.CRIMSON_STEM),
                "quest.tco_economy.lumberjack_chop_crimson_stem.title", "quest.tco_economy.lumberjack_chop_crimson_stem.description", MAX_LEVEL);
        addJobBlockChain(definitions, "lumberjack_chop_warped_stem", JobType.LUMBERJACK, List.of(Blocks.WARPED_STEM),
                "quest.tco_economy.lumberjack_chop_warped_stem.title", "quest.tco_economy.lumberjack_chop_warped_stem.description", MAX_LEVEL);
        addOptionalJobEntityChain(definitions, "lumberjack_kill_red_creeper", JobType.LUMBERJACK, "creeper_100_tco", "red_creeper",
                "quest.tco_economy.lumberjack_kill_red_creeper.title", "quest.tco_economy.lumberjack_kill_red_creeper.description", MAX_LEVEL);
    }

    /**
     * Miner ore chains include the deepslate variant in the same list, so both variants count
     * toward one step.
     */
    private static void addMinerChains(List<QuestDefinition> definitions) {
        addJobBlockChain(definitions, "miner_mine_iron", JobType.MINER, List.of(Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE),
                "quest.tco_economy.miner_mine_iron.title", "quest.tco_economy.miner_mine_iron.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_copper", JobType.MINER, List.of(Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE),
                "quest.tco_economy.miner_mine_copper.title", "quest.tco_economy.miner_mine_copper.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_gold", JobType.MINER, List.of(Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE),
                "quest.tco_economy.miner_mine_gold.title", "quest.tco_economy.miner_mine_gold.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_diamond", JobType.MINER, List.of(Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE),
                "quest.tco_economy.miner_mine_diamond.title", "quest.tco_economy.miner_mine_diamond.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_coal", JobType.MINER, List.of(Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE),
                "quest.tco_economy.miner_mine_coal.title", "quest.tco_economy.miner_mine_coal.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_redstone", JobType.MINER, List.of(Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE),
                "quest.tco_economy.miner_mine_redstone.title", "quest.tco_economy.miner_mine_redstone.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_lapis", JobType.MINER, List.of(Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE),
                "quest.tco_economy.miner_mine_lapis.title", "quest.tco_economy.miner_mine_lapis.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_ancient_debris", JobType.MINER, List.of(Blocks.ANCIENT_DEBRIS),
                "quest.tco_economy.miner_mine_ancient_debris.title", "quest.tco_economy.miner_mine_ancient_debris.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_stone", JobType.MINER, List.of(Blocks.STONE),
                "quest.tco_economy.miner_mine_stone.title", "quest.tco_economy.miner_mine_stone.description", MAX_LEVEL);
        addJobBlockChain(definitions, "miner_mine_obsidian", JobType.MINER, List.of(Blocks.OBSIDIAN),
                "quest.tco_economy.miner_mine_obsidian.title", "quest.tco_economy.miner_mine_obsidian.description", MAX_LEVEL);
        // Optional ore chains look up both ore ids in another namespace and are added with
        // whichever of them are registered.
        addOptionalJobBlockChain(definitions, "miner_mine_bismuto", JobType.MINER, "quest.tco_economy.miner_mine_bismuto.title", "quest.tco_economy.miner_mine_bismuto.description", MAX_LEVEL, "mineral_extra", "bismuto_ore", "deepslate_bismuto_ore");
        addOptionalJobBlockChain(definitions, "miner_mine_mitril", JobType.MINER, "quest.tco_economy.miner_mine_mitril.title", "quest.tco_economy.miner_mine_mitril.description", MAX_LEVEL, "mineral_extra", "mitril_ore", "deepslate_mitril_ore");
        addOptionalJobBlockChain(definitions, "miner_mine_titanio", JobType.MINER, "quest.tco_economy.miner_mine_titanio.title", "quest.tco_economy.miner_mine_titanio.description", MAX_LEVEL, "mineral_extra", "titanio_ore", "deepslate_titanio_ore");
        addOptionalJobEntityChain(definitions, "miner_kill_earth_creeper", JobType.MINER, "creeper_100_tco", "earth_creeper",
                "quest.tco_economy.miner_kill_earth_creeper.title", "quest.tco_economy.miner_kill_earth_creeper.description", MAX_LEVEL);
    }

    /**
     * Hunter chains are KILL_ENTITY with the HUNTER job. hunt_squid and hunt_bat differ only in
     * naming from the kill chains.
     */
    private static void addHunterChains(List<QuestDefinition> definitions) {
        addJobEntityChain(definitions, "hunter_kill_zombie_villager", JobType.HUNTER, entityType("zombie_villager"),
                "quest.tco_economy.hunter_kill_zombie_villager.title", "quest.tco_economy.hunter_kill_zombie_villager.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_kill_drowned", JobType.HUNTER, entityType("drowned"),
                "quest.tco_economy.hunter_kill_drowned.title", "quest.tco_economy.hunter_kill_drowned.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_kill_husk", JobType.HUNTER, entityType("husk"),
                "quest.tco_economy.hunter_kill_husk.title", "quest.tco_economy.hunter_kill_husk.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_kill_stray", JobType.HUNTER, entityType("stray"),
                "quest.tco_economy.hunter_kill_stray.title", "quest.tco_economy.hunter_kill_stray.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_kill_bogged", JobType.HUNTER, entityType("bogged"),
                "quest.tco_economy.hunter_kill_bogged.title", "quest.tco_economy.hunter_kill_bogged.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_hunt_squid", JobType.HUNTER, entityType("squid"),
                "quest.tco_economy.hunter_hunt_squid.title", "quest.tco_economy.hunter_hunt_squid.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_hunt_bat", JobType.HUNTER, entityType("bat"),
                "quest.tco_economy.hunter_hunt_bat.title", "quest.tco_economy.hunter_hunt_bat.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_hunt_polar_bear", JobType.HUNTER, entityType("polar_bear"),
                "quest.tco_economy.hunter_hunt_polar_bear.title", "quest.tco_economy.hunter_hunt_polar_bear.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_kill_snow_golem", JobType.HUNTER, entityType("snow_golem"),
                "quest.tco_economy.hunter_kill_snow_golem.title", "quest.tco_economy.hunter_kill_snow_golem.description", MAX_LEVEL);
        addJobEntityChain(definitions, "hunter_hunt_llama", JobType.HUNTER, entityType("llama"),
                "quest.tco_economy.hunter_hunt_llama.title", "quest.tco_economy.hunter_hunt_llama.description", MAX_LEVEL);
        addOptionalJobEntityChain(definitions, "hunter_kill_phantom_creeper", JobType.HUNTER, "creeper_100_tco", "phantom_creeper",
                "quest.tco_economy.hunter_kill_phantom_creeper.title", "quest.tco_economy.hunter_kill_phantom_creeper.description", MAX_LEVEL);
    }

    /**
     * Rancher chains use BREED_ENTITY with growingTarget, unlike the global breed chains, whose
     * target equals the level.
     */
    private static void addRancherChains(List<QuestDefinition> definitions) {
        addJobBreedChain(definitions, "rancher_breed_sheep", JobType.RANCHER, entityType("sheep"),
                "quest.tco_economy.rancher_breed_sheep.title", "quest.tco_economy.rancher_breed_sheep.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_cow", JobType.RANCHER, entityType("cow"),
                "quest.tco_economy.rancher_breed_cow.title", "quest.tco_economy.rancher_breed_cow.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_horse", JobType.RANCHER, entityType("horse"),
                "quest.tco_economy.rancher_breed_horse.title", "quest.tco_economy.rancher_breed_horse.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_pig", JobType.RANCHER, entityType("pig"),
                "quest.tco_economy.rancher_breed_pig.title", "quest.tco_economy.rancher_breed_pig.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_chicken", JobType.RANCHER, entityType("chicken"),
                "quest.tco_economy.rancher_breed_chicken.title", "quest.tco_economy.rancher_breed_chicken.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_donkey", JobType.RANCHER, entityType("donkey"),
                "quest.tco_economy.rancher_breed_donkey.title", "quest.tco_economy.rancher_breed_donkey.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_mule", JobType.RANCHER, entityType("mule"),
                "quest.tco_economy.rancher_breed_mule.title", "quest.tco_economy.rancher_breed_mule.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_ocelot", JobType.RANCHER, entityType("ocelot"),
                "quest.tco_economy.rancher_breed_ocelot.title", "quest.tco_economy.rancher_breed_ocelot.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_panda", JobType.RANCHER, entityType("panda"),
                "quest.tco_economy.rancher_breed_panda.title", "quest.tco_economy.rancher_breed_panda.description", MAX_LEVEL);
        addJobBreedChain(definitions, "rancher_breed_sniffer", JobType.RANCHER, entityType("sniffer"),
                "quest.tco_economy.rancher_breed_sniffer.title", "quest.tco_economy.rancher_breed_sniffer.description", MAX_LEVEL);
        addOptionalJobEntityChain(definitions, "rancher_kill_shadow_creeper", JobType.RANCHER, "creeper_100_tco", "shadow_creeper",
                "quest.tco_economy.rancher_kill_shadow_creeper.title", "quest.tco_economy.rancher_kill_shadow_creeper.description", MAX_LEVEL);
    }

    /**
     * Wheat appears twice, once as PLANT_BLOCK and once as HARVEST_BLOCK. The chain ids differ, so
     * each keeps its own progress.
     */
    private static void addFarmerChains(List<QuestDefinition> definitions) {
        addJobBlockObjectiveChain(definitions, "farmer_plant_wheat", JobType.FARMER, QuestObjectiveType.PLANT_BLOCK,
                List.of(Blocks.WHEAT),
                "quest.tco_economy.farmer_plant_wheat.title", "quest.tco_economy.farmer_plant_wheat.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_potatoes", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.POTATOES),
                "quest.tco_economy.farmer_harvest_potatoes.title", "quest.tco_economy.farmer_harvest_potatoes.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_carrots", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.CARROTS),
                "quest.tco_economy.farmer_harvest_carrots.title", "quest.tco_economy.farmer_harvest_carrots.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_melons", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.MELON),
                "quest.tco_economy.farmer_harvest_melons.title", "quest.tco_economy.farmer_harvest_melons.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_pumpkins", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.PUMPKIN),
                "quest.tco_economy.farmer_harvest_pumpkins.title", "quest.tco_economy.farmer_harvest_pumpkins.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_beetroots", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.BEETROOTS),
                "quest.tco_economy.farmer_harvest_beetroots.title", "quest.tco_economy.farmer_harvest_beetroots.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_wheat", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.WHEAT),
                "quest.tco_economy.farmer_harvest_wheat.title", "quest.tco_economy.farmer_harvest_wheat.description", MAX_LEVEL);
        addJobItemObjectiveChain(definitions, "farmer_obtain_apple", JobType.FARMER, QuestObjectiveType.OBTAIN_ITEM, Items.APPLE,
                "quest.tco_economy.farmer_obtain_apple.title", "quest.tco_economy.farmer_obtain_apple.description", MAX_LEVEL);
        addJobBlockObjectiveChain(definitions, "farmer_harvest_cocoa", JobType.FARMER, QuestObjectiveType.HARVEST_BLOCK,
                List.of(Blocks.COCOA),
                "quest.tco_economy.farmer_harvest_cocoa.title", "quest.tco_economy.farmer_harvest_cocoa.description", MAX_LEVEL);
        addJobItemObjectiveChain(definitions, "farmer_obtain_sugar_cane", JobType.FARMER, QuestObjectiveType.OBTAIN_ITEM, Items.SUGAR_CANE,
                "quest.tco_economy.farmer_obtain_sugar_cane.title", "quest.tco_economy.farmer_obtain_sugar_cane.description", MAX_LEVEL);
    }

    /**
     * Blacksmith chains mix smelting, obtaining and crafting. The optional chains depend on items
     * from another namespace being registered.
     */
    private static void addBlacksmithChains(List<QuestDefinition> definitions) {
        addJobItemObjectiveChain(definitions, "blacksmith_smelt_iron", JobType.BLACKSMITH, QuestObjectiveType.SMELT_ITEM, Items.IRON_INGOT,
                "quest.tco_economy.blacksmith_smelt_iron.title", "quest.tco_economy.blacksmith_smelt_iron.description", MAX_LEVEL);
        addJobItemObjectiveChain(definitions, "blacksmith_smelt_gold", JobType.BLACKSMITH, QuestObjectiveType.SMELT_ITEM, Items.GOLD_INGOT,
                "quest.tco_economy.blacksmith_smelt_gold.title", "quest.tco_economy.blacksmith_smelt_gold.description", MAX_LEVEL);
        addJobItemObjectiveChain(definitions, "blacksmith_smelt_copper", JobType.BLACKSMITH, QuestObjectiveType.SMELT_ITEM, Items.COPPER_INGOT,
                "quest.tco_economy.blacksmith_smelt_copper.title", "quest.tco_economy.blacksmith_smelt_copper.description", MAX_LEVEL);
        addJobItemObjectiveChain(definitions, "blacksmith_obtain_coal", JobType.BLACKSMITH, QuestObjectiveType.OBTAIN_ITEM, Items.COAL,
                "quest.tco_economy.blacksmith_obtain_coal.title", "quest.tco_economy.blacksmith_obtain_coal.description", MAX_LEVEL);
        addOptionalJobItemObjectiveChain(definitions, "blacksmith_smelt_bismuto", JobType.BLACKSMITH, QuestObjectiveType.SMELT_ITEM, "mineral_extra", "bismuto_ingot",
                "quest.tco_economy.blacksmith_smelt_bismuto.title", "quest.tco_economy.blacksmith_smelt_bismuto.description", MAX_LEVEL);
        addOptionalJobItemObjectiveChain(definitions, "blacksmith_smelt_pure_mitril", JobType.BLACKSMITH, QuestObjectiveType.SMELT_ITEM, "mineral_extra", "pure_mitril",
                "quest.tco_economy.blacksmith_smelt_pure_mitril.title", "quest.tco_economy.blacksmith_smelt_pure_mitril.description", MAX_LEVEL);
        addOptionalJobItemObjectiveChain(definitions, "blacksmith_smelt_titanio", JobType.BLACKSMITH, QuestObjectiveType.SMELT_ITEM, "mineral_extra", "titanio_ingot",
                "quest.tco_economy.blacksmith_smelt_titanio.title", "quest.tco_economy.blacksmith_smelt_titanio.description", MAX_LEVEL);
        addOptionalJobItemObjectiveChain(definitions, "blacksmith_craft_mitril_sheet", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM, "mineral_extra", "mitril_sheet",
                "quest.tco_economy.blacksmith_craft_mitril_sheet.title", "quest.tco_economy.blacksmith_craft_mitril_sheet.description", MAX_LEVEL);
        addOptionalJobItemObjectiveChain(definitions, "blacksmith_craft_laminated_mitril", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM, "mineral_extra", "laminated_mitril",
                "quest.tco_economy.blacksmith_craft_laminated_mitril.title", "quest.tco_economy.blacksmith_craft_laminated_mitril.description", MAX_LEVEL);
        // Linear chains: the target equals the level, and any listed item counts, for example any
        // of the three swords.
        addJobLinearItemObjectiveChain(definitions, "blacksmith_craft_sword", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM,
                List.of(Items.IRON_SWORD, Items.GOLDEN_SWORD, Items.COPPER_SWORD),
                "quest.tco_economy.blacksmith_craft_sword.title", "quest.tco_economy.blacksmith_craft_sword.description", MAX_LEVEL);
        addJobLinearItemObjectiveChain(definitions, "blacksmith_craft_axe", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM,
                List.of(Items.IRON_AXE, Items.GOLDEN_AXE, Items.COPPER_AXE),
                "quest.tco_economy.blacksmith_craft_axe.title", "quest.tco_economy.blacksmith_craft_axe.description", MAX_LEVEL);
        addJobLinearItemObjectiveChain(definitions, "blacksmith_craft_leggings", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM,
                List.of(Items.IRON_LEGGINGS, Items.GOLDEN_LEGGINGS, Items.COPPER_LEGGINGS),
                "quest.tco_economy.blacksmith_craft_leggings.title", "quest.tco_economy.blacksmith_craft_leggings.description", MAX_LEVEL);
        addJobLinearItemObjectiveChain(definitions, "blacksmith_craft_pickaxe", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM,
                List.of(Items.IRON_PICKAXE, Items.GOLDEN_PICKAXE, Items.COPPER_PICKAXE, Items.DIAMOND_PICKAXE),
                "quest.tco_economy.blacksmith_craft_pickaxe.title", "quest.tco_economy.blacksmith_craft_pickaxe.description", MAX_LEVEL);
        addJobLinearItemObjectiveChain(definitions, "blacksmith_craft_chestplate", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM,
                List.of(Items.IRON_CHESTPLATE, Items.DIAMOND_CHESTPLATE, Items.NETHERITE_CHESTPLATE),
                "quest.tco_economy.blacksmith_craft_chestplate.title", "quest.tco_economy.blacksmith_craft_chestplate.description", MAX_LEVEL);
        addJobLinearItemObjectiveChain(definitions, "blacksmith_craft_boots_or_helmet", JobType.BLACKSMITH, QuestObjectiveType.CRAFT_ITEM,
                List.of(Items.IRON_BOOTS, Items.GOLDEN_BOOTS, Items.DIAMOND_BOOTS, Items.NETHERITE_BOOTS,
                        Items.IRON_HELMET, Items.GOLDEN_HELMET, Items.DIAMOND_HELMET, Items.NETHERITE_HELMET),
                "quest.tco_economy.blacksmith_craft_boots_or_helmet.title", "quest.tco_economy.blacksmith_craft_boots_or_helmet.description", MAX_LEVEL);
    }

    /**
     * getOptional returns empty for an id that is not registered, which is what lets the optional
     * chains be skipped.
     */
    private static Optional<Item> optionalItem(String namespace, String path) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(namespace, path));
    }

    private static List<Block> optionalBlocks(String namespace, String... paths) {
        List<Block> blocks = new ArrayList<>();
        for (String path : paths) {
            BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath(namespace, path)).ifPresent(blocks::add);
        }
        return blocks;
    }

    private static Optional<EntityType<?>> optionalEntityType(String namespace, String path) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.fromNamespaceAndPath(namespace, path));
    }

    /**
     * Returns null for an unknown id.
     */
    public static QuestDefinition byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * An unknown chain, or one without levels, reports level 1. Otherwise the lowest stored level
     * is returned, for example 11 for kill_hoglin.
     */
    public static int firstLevelForChain(String chainId) {
        List<Integer> levels = LEVELS_BY_CHAIN.get(chainId);
        return levels == null || levels.isEmpty() ? 1 : levels.get(0);
    }

    /**
     * Returns the lowest stored level at or above requestedLevel. For kill_hoglin, request 12
     * gives 35, request 35 gives 35, and request 0 gives 11.
     */
    public static int nextAvailableLevel(String chainId, int requestedLevel) {
        List<Integer> levels = LEVELS_BY_CHAIN.get(chainId);
        if (levels == null || levels.isEmpty()) {
            // An unknown chain passes the request through, raised to at least 1.
            return Math.max(1, requestedLevel);
        }
        for (int level : levels) {
            if (level >= requestedLevel) {
                return level;
            }
        }
        // Past the last level the request itself comes back. For example, 101 for kill_hoglin
        // matches no definition, so the unlocked queries select nothing from that chain.
        return Math.max(1, requestedLevel);
    }

    /**
     * Returns the step level the caller should use for a period, or Integer.MAX_VALUE when the
     * chain has nothing suitable. It only moves forward to a step of the wanted period when that
     * step keeps the same target amount as the current one.
     */
    public static int nextAvailableLevelForPeriod(String chainId, int requestedLevel, QuestPeriod period) {
        int firstCandidate = nextAvailableLevel(chainId, requestedLevel);
        QuestDefinition currentDefinition = definitionForLevel(chainId, firstCandidate);
        if (currentDefinition == null) {
            // Unknown chains and requests past the last level have no definition, so they get the
            // MAX_VALUE sentinel.
            return Integer.MAX_VALUE;
        }
        // If the next step already has the wanted period, it is used as is.
        if (currentDefinition.period() == period) {
            return currentDefinition.level();
        }

        // Finds the lowest level at or above firstCandidate in the same chain that has the wanted
        // period.
        QuestDefinition nextPeriodDefinition = null;
        for (QuestDefinition definition : DEFINITIONS) {
            if (!definition.chainId().equals(chainId)
                    || definition.period() != period
                    || definition.level() < firstCandidate) {
                continue;
            }
            if (nextPeriodDefinition == null || definition.level() < nextPeriodDefinition.level()) {
                nextPeriodDefinition = definition;
            }
        }
        // The jump is allowed only when the target amount stays the same. A request for level 35
        // of an attack_enemy_kingdom chain with MONTHLY gives 36, since both steps need 1.
        // kill_wither at request 20 with MONTHLY finds 25 (target 6) and then 80 (target 10), so
        // it returns MAX_VALUE.
        if (nextPeriodDefinition != null && nextPeriodDefinition.targetAmount() == currentDefinition.targetAmount()) {
            return nextPeriodDefinition.level();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Linear scan in catalogue order. It returns null when the chain has no step at that level.
     */
    private static QuestDefinition definitionForLevel(String chainId, int level) {
        for (QuestDefinition definition : DEFINITIONS) {
            if (definition.chainId().equals(chainId) && definition.level() == level) {
                return definition;
            }
        }
        return null;
    }

    /**
     * The step after completedLevel, skipping gaps. For kill_hoglin, completing 35 gives 75, and
     * completing 100 gives 101, past the end.
     */
    public static int nextLevelAfter(String chainId, int completedLevel) {
        return nextAvailableLevel(chainId, completedLevel + 1);
    }

    /**
     * With a null job only global quests pass isAvailableFor, so this returns unlocked global
     * steps.
     */
    public static List<QuestDefinition> unlockedByPeriod(QuestPeriod period, Function<String, Integer> nextLevelForChain) {
        return unlockedByPeriod(period, nextLevelForChain, null);
    }

    /**
     * Keeps each step of the period whose level equals the chain's next level, giving at most one
     * step per chain, since levels in a chain are unique. nextLevelForChain is called once per
     * candidate and must not return null, because the result is unboxed to int.
     */
    public static List<QuestDefinition> unlockedByPeriod(QuestPeriod period, Function<String, Integer> nextLevelForChain, JobType currentJob) {
        List<QuestDefinition> definitions = new ArrayList<>();
        for (QuestDefinition definition : DEFINITIONS) {
            if (definition.period() != period || !definition.isAvailableFor(currentJob)) {
                continue;
            }
            int nextLevel = nextLevelForChain.apply(definition.chainId());
            if (definition.level() == nextLevel) {
                definitions.add(definition);
            }
        }
        return definitions;
    }

    /**
     * Same selection as unlockedByPeriod, limited to quests with no job and no kingdom flag.
     */
    public static List<QuestDefinition> unlockedGlobalByPeriod(QuestPeriod period, Function<String, Integer> nextLevelForChain) {
        List<QuestDefinition> definitions = new ArrayList<>();
        for (QuestDefinition definition : DEFINITIONS) {
            if (definition.period() != period || !definition.isGlobalQuest()) {
                continue;
            }
            int nextLevel = nextLevelForChain.apply(definition.chainId());
            if (definition.level() == nextLevel) {
                definitions.add(definition);
            }
        }
        return definitions;
    }

    /**
     * A null kingdom gives an empty list without calling nextLevelForChain. Otherwise
     * isKingdomQuestFor filters the steps, so own-region mini-bosses, other-region attack chains
     * and the merchant chain can appear together.
     */
    public static List<QuestDefinition> unlockedKingdomByPeriod(QuestPeriod period, Function<String, Integer> nextLevelForChain, KingdomRegion playerKingdom) {
        List<QuestDefinition> definitions = new ArrayList<>();
        if (playerKingdom == null) {
            return definitions;
        }
        for (QuestDefinition definition : DEFINITIONS) {
            if (definition.period() != period || !definition.isKingdomQuestFor(playerKingdom)) {
                continue;
            }
            int nextLevel = nextLevelForChain.apply(definition.chainId());
            if (definition.level() == nextLevel) {
                definitions.add(definition);
            }
        }
        return definitions;
    }

    /**
     * A null job gives an empty list. Otherwise only steps whose jobType equals currentJob are
     * considered; kingdom steps have a null job and so never appear.
     */
    public static List<QuestDefinition> unlockedJobByPeriod(QuestPeriod period, Function<String, Integer> nextLevelForChain, JobType currentJob) {
        List<QuestDefinition> definitions = new ArrayList<>();
        if (currentJob == null) {
            return definitions;
        }
        for (QuestDefinition definition : DEFINITIONS) {
            if (definition.period() != period || definition.jobType() != currentJob) {
                continue;
            }
            int nextLevel = nextLevelForChain.apply(definition.chainId());
            if (definition.level() == nextLevel) {
                definitions.add(definition);
            }
        }
        return definitions;
    }

    /**
     * Every level of every global chain in the period, not only the next step.
     */
    public static List<QuestDefinition> byPeriod(QuestPeriod period) {
        return byPeriod(period, null);
    }

    /**
     * Returns all levels whose period matches and that isAvailableFor accepts, in catalogue order,
     * without consulting any progress.
     */
    public static List<QuestDefinition> byPeriod(QuestPeriod period, JobType currentJob) {
        List<QuestDefinition> definitions = new ArrayList<>();
        for (QuestDefinition definition : DEFINITIONS) {
            if (definition.period() == period && definition.isAvailableFor(currentJob)) {
                definitions.add(definition);
            }
        }
        return definitions;
    }
}
