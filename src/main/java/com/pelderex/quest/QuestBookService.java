/*
 * Runs the server side of the quest book. Gameplay hooks call the record methods, and these funnel
 * into updateProgress, which adds progress to every matching, unfinished active quest of the
 * player. The open, refresh and complete methods push the player's quest list to the client as an
 * OpenQuestBookPayload. Per-player state lives in one QuestBookSavedData stored with the
 * overworld. Each path that reads or changes it first calls ensureCurrent with reset keys from
 * overworld clock time, the player's jobs and kingdom, and marks the data dirty when anything
 * changed. Completing a quest gives coins by level, or, for six job types at levels 10, 35 and
 * 100, enchanted gear or special blocks plus coins.
 */
package com.pelderex.quest;

import com.pelderex.item.ModItems;
import com.pelderex.job.JobService;
import com.pelderex.job.JobType;
import com.pelderex.kingdom.KingdomRegion;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.network.OpenQuestBookPayload;
import com.pelderex.reward.SpecialRewardBlocks;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;

public final class QuestBookService {
	/**
	 * Client countdowns turn remaining game ticks into real seconds at this rate.
	 */
	private static final long TICKS_PER_SECOND = 20L;
	/**
	 * One game day in ticks, so a week is 168000 ticks and a 30-day month 720000 ticks; quest
	 * periods follow game time, not the real calendar.
	 */
	private static final long DAY_TICKS = 24000L;
	private static final long WEEK_TICKS = DAY_TICKS * 7L;
	private static final long MONTH_TICKS = DAY_TICKS * 30L;
	/**
	 * Each job's three levels are checked together with its JobType in the matching
	 * is...SpecialReward method and are also used as case labels in rewardText and in that job's
	 * ...RewardStacks switch, so changing a value moves the text and the items together; quests at
	 * other levels get coins.
	 */
	private static final int MINER_IRON_PICKAXE_REWARD_LEVEL = 10;
	private static final int MINER_DIAMOND_PICKAXE_REWARD_LEVEL = 35;
	private static final int MINER_NETHERITE_PICKAXE_REWARD_LEVEL = 100;
	private static final int LUMBERJACK_IRON_AXE_REWARD_LEVEL = 10;
	private static final int LUMBERJACK_DIAMOND_AXE_REWARD_LEVEL = 35;
	private static final int LUMBERJACK_NETHERITE_AXE_REWARD_LEVEL = 100;
	private static final int HUNTER_BOW_REWARD_LEVEL = 10;
	private static final int HUNTER_DIAMOND_SPEAR_REWARD_LEVEL = 35;
	private static final int HUNTER_NETHERITE_SWORD_REWARD_LEVEL = 100;
	private static final int RANCHER_IRON_SPEAR_REWARD_LEVEL = 10;
	private static final int RANCHER_DIAMOND_SPEAR_REWARD_LEVEL = 35;
	private static final int RANCHER_NETHERITE_SPEAR_REWARD_LEVEL = 100;
	private static final int FARMER_IRON_HOE_REWARD_LEVEL = 10;
	private static final int FARMER_DIAMOND_HOE_REWARD_LEVEL = 35;
	private static final int FARMER_NETHERITE_HOE_REWARD_LEVEL = 100;
	private static final int BLACKSMITH_OWNER_ANVIL_REWARD_LEVEL = 10;
	private static final int BLACKSMITH_FAST_BLAST_FURNACE_REWARD_LEVEL = 35;
	private static final int BLACKSMITH_NETHERITE_ARMOR_REWARD_LEVEL = 100;
	/**
	 * Minimum gap in game ticks between two throttled progress syncs for one player.
	 */
	private static final long PASSIVE_SYNC_INTERVAL_TICKS = 5L;
	/**
	 * Game tick of each player's last progress sync, keyed by UUID; a missing entry is read as -1,
	 * meaning no sync yet. Only passiveSync and updateProgress write it.
	 */
	private static final Map<UUID, Long> LAST_PASSIVE_SYNC_TICK = new HashMap<>();

	/**
	 * Static methods only; no instances.
	 */
	private QuestBookService() {
	}

	/**
	 * Sends the payload with openScreen true and does not check for a quest book, so the screen
	 * opens even when the book is not in the inventory.
	 */
	public static void open(ServerPlayer player) {
		sync(player, true);
	}

	/**
	 * Resends the quest list without opening the screen, and only while the player carries a quest
	 * book.
	 */
	public static void refresh(ServerPlayer player) {
		if (hasQuestBook(player)) {
			sync(player, false);
		}
	}

	/**
	 * Reorders the active quest lists of a book holder. ensureCurrent runs first, so the shuffle
	 * works on the current periods' lists rather than on lists about to be replaced. Nothing is
	 * sent to the client here, so the new order appears on the next sync.
	 */
	public static void shuffleActiveQuestOrder(ServerPlayer player) {
		if (!hasQuestBook(player)) {
			return;
		}

		QuestBookSavedData data = getData(player);
		QuestBookSavedData.PlayerQuestState state = data.getOrCreate(player.getUUID());
		ResetKeys resetKeys = currentResetKeys(player);
		List<JobType> selectedJobs = JobService.selectedJobs(player);
		var playerKingdom = PlayerKingdomService.kingdom(player);
		boolean changed = state.ensureCurrent(resetKeys, player.getUUID(), playerKingdom, selectedJobs);
		if (state.shuffleActiveQuestOrder(player.getUUID())) {
			changed = true;
		}

		// The data is marked dirty only when one of the two steps reported a change, so unchanged
		// state is not queued for saving.
		if (changed) {
			data.setDirty();
		}
	}

	/**
	 * Gives one quest book when no inventory slot holds one; if the inventory is full, give drops
	 * it at the player.
	 */
	public static void grantStarterBookIfMissing(ServerPlayer player) {
		if (!hasQuestBook(player)) {
			give(player, new ItemStack(ModItems.QUEST_BOOK));
		}
	}

	/**
	 * Each record method forwards one event to updateProgress with a predicate over
	 * QuestDefinition and an amount. The entity, block, item and kingdom variants capture their
	 * argument in a lambda, and the rest use a method reference.
	 */
	public static void recordKill(ServerPlayer player, EntityType<?> killedEntityType) {
		updateProgress(player, quest -> quest.matchesKilledEntity(killedEntityType), 1);
	}

	public static void recordBreed(ServerPlayer player, EntityType<?> bredEntityType) {
		updateProgress(player, quest -> quest.matchesBredEntity(bredEntityType), 1);
	}

	public static void recordTame(ServerPlayer player, EntityType<?> tamedEntityType) {
		updateProgress(player, quest -> quest.matchesTamedEntity(tamedEntityType), 1);
	}

	public static void recordShear(ServerPlayer player, EntityType<?> shearedEntityType) {
		updateProgress(player, quest -> quest.matchesShearedEntity(shearedEntityType), 1);
	}

	public static void recordCreateEntity(ServerPlayer player, EntityType<?> createdEntityType) {
		updateProgress(player, quest -> quest.matchesCreatedEntity(createdEntityType), 1);
	}

	public static void recordGrowEntity(ServerPlayer player, EntityType<?> grownEntityType) {
		updateProgress(player, quest -> quest.matchesGrownEntity(grownEntityType), 1);
	}

	public static void recordCurePoison(ServerPlayer player) {
		updateProgress(player, QuestDefinition::matchesCuredPoison, 1);
	}

	public static void recordTradeWithVillager(ServerPlayer player) {
		updateProgress(player, QuestDefinition::matchesTradeWithVillager, 1);
	}

	public static void recordKingdomMerchantTrade(ServerPlayer player) {
		updateProgress(player, QuestDefinition::matchesKingdomMerchantTrade, 1);
	}

	/**
	 * Amount-based hooks add the whole count in one call, so obtaining 16 items adds 16 to each
	 * matching quest; updateProgress ignores zero or negative amounts.
	 */
	public static void recordObtainItem(ServerPlayer player, Item item, int amount) {
		updateProgress(player, quest -> quest.matchesObtainedItem(item), amount);
	}

	public static void recordMinedBlock(ServerPlayer player, Block block, int amount) {
		updateProgress(player, quest -> quest.matchesMinedBlock(block), amount);
	}

	public static void recordPlantedBlock(ServerPlayer player, Block block, int amount) {
		updateProgress(player, quest -> quest.matchesPlantedBlock(block), amount);
	}

	public static void recordHarvestedBlock(ServerPlayer player, Block block, int amount) {
		updateProgress(player, quest -> quest.matchesHarvestedBlock(block), amount);
	}

	public static void recordCraftItem(ServerPlayer player, Item item, int amount) {
		updateProgress(player, quest -> quest.matchesCraftedItem(item), amount);
	}

	public static void recordSmeltedItem(ServerPlayer player, Item item, int amount) {
		updateProgress(player, quest -> quest.matchesSmeltedItem(item), amount);
	}

	public static void recordPlayedMusicDisc(ServerPlayer player, Item item) {
		updateProgress(player, quest -> quest.matchesPlayedMusicDisc(item), 1);
	}

	public static void recordFish(ServerPlayer player) {
		updateProgress(player, QuestDefinition::matchesFishing, 1);
	}

	public static void recordSurviveNight(ServerPlayer player) {
		updateProgress(player, QuestDefinition::matchesSurvivedNight, 1);
	}

	/**
	 * The deposited dins value is itself the progress amount, so a quest with target 500 reaches
	 * it once deposits add up to 500, for example 200 then 300.
	 */
	public static void recordLargeSafeMoneyDeposit(ServerPlayer player, int dins) {
		updateProgress(player, QuestDefinition::matchesLargeSafeMoneyDeposit, dins);
	}

	public static void recordPersonalSafeMoneyDeposit(ServerPlayer player, int dins) {
		updateProgress(player, QuestDefinition::matchesPersonalSafeMoneyDeposit, dins);
	}

	/**
	 * The enemy kingdom is passed into the predicate so each quest's matcher decides whether that
	 * kingdom counts.
	 */
	public static void recordEnemyGuardKill(ServerPlayer player, KingdomRegion enemyKingdom) {
		updateProgress(player, quest -> quest.matchesEnemyGuardKill(enemyKingdom), 1);
	}

	public static void recordEnemyBarracksSpawnerBreak(ServerPlayer player, KingdomRegion enemyKingdom) {
		updateProgress(player, quest -> quest.matchesEnemyBarracksSpawnerBreak(enemyKingdom), 1);
	}

	public static void recordEnemyKingKill(ServerPlayer player, KingdomRegion enemyKingdom) {
		updateProgress(player, quest -> quest.matchesEnemyKingKill(enemyKingdom), 1);
	}

	/**
	 * Claims a quest by id for a book holder, and unknown ids return quietly. Rewards, job credit
	 * and the overlay message happen only when state.complete returns true; otherwise only the
	 * refreshed list is sent.
	 */
	public static void complete(ServerPlayer player, String questId) {
		if (!hasQuestBook(player)) {
			return;
		}

		QuestDefinition quest = QuestDefinition.byId(questId);
		if (quest == null) {
			return;
		}

		QuestBookSavedData data = getData(player);
		QuestBookSavedData.PlayerQuestState state = data.getOrCreate(player.getUUID());
		ResetKeys resetKeys = currentResetKeys(player);
		List<JobType> selectedJobs = JobService.selectedJobs(player);
		var playerKingdom = PlayerKingdomService.kingdom(player);
		boolean changed = state.ensureCurrent(resetKeys, player.getUUID(), playerKingdom, selectedJobs);
		if (state.complete(quest)) {
			// give drops whatever does not fit, so a full inventory does not lose reward items.
			giveReward(player, quest);
			JobService.recordQuestCompleted(player, quest);
			player.sendOverlayMessage(Component.translatable("message.tco_economy.quest_book.completed")
					.withStyle(ChatFormatting.GREEN));
			changed = true;
		}

		if (changed) {
			data.setDirty();
		}
		// Always resyncs after a book holder's request, even when nothing changed, so the client
		// view matches the server.
		sync(player, false);
	}

	/**
	 * Adds amount to every active, not yet completed quest in all periods whose definition
	 * satisfies the matcher, so one event can advance a daily, a weekly and a monthly quest at
	 * once. Ids with no definition are skipped.
	 */
	private static void updateProgress(ServerPlayer player, QuestMatcher matcher, int amount) {
		if (amount <= 0) {
			return;
		}

		QuestBookSavedData data = getData(player);
		QuestBookSavedData.PlayerQuestState state = data.getOrCreate(player.getUUID());
		ResetKeys resetKeys = currentResetKeys(player);
		List<JobType> selectedJobs = JobService.selectedJobs(player);
		var playerKingdom = PlayerKingdomService.kingdom(player);
		boolean changed = state.ensureCurrent(resetKeys, player.getUUID(), playerKingdom, selectedJobs);
		boolean reachedTarget = false;
		for (QuestPeriod period : QuestPeriod.values()) {
			for (String questId : state.activeQuestIds(period)) {
				QuestDefinition quest = QuestDefinition.byId(questId);
				if (quest == null || state.isCompleted(questId) || !matcher.matches(quest)) {
					continue;
				}

				// Progress is read before and after addProgress, so reachedTarget is set only when
				// this call crosses the target. With target 10, going from 8 to 11 sets it, while
				// going from 11 to 12 does not.
				int beforeProgress = state.progress(quest.id());
				if (state.addProgress(quest, amount)) {
					changed = true;
					if (beforeProgress < quest.targetAmount() && state.progress(quest.id()) >= quest.targetAmount()) {
						reachedTarget = true;
					}
				}
			}
		}

		// When nothing changed, the data is not marked dirty and no sync is sent.
		if (!changed) {
			return;
		}

		data.setDirty();
		// A quest that just reached its target is pushed to a book holder at once, and the tick is
		// stamped so throttled syncs in the next PASSIVE_SYNC_INTERVAL_TICKS ticks are skipped.
		// Every other change goes through the throttle.
		if (reachedTarget && hasQuestBook(player)) {
			sync(player, false);
			LAST_PASSIVE_SYNC_TICK.put(player.getUUID(), player.level().getGameTime());
		} else {
			passiveSync(player);
		}
	}

	// Throttles progress-only syncs to at most one per PASSIVE_SYNC_INTERVAL_TICKS per player.
	private static void passiveSync(ServerPlayer player) {
		long now = player.level().getGameTime();
		long lastSync = LAST_PASSIVE_SYNC_TICK.getOrDefault(player.getUUID(), -1L);
		// With the last sync at tick 100, a call at tick 103 is skipped (3 < 5) and a call at tick
		// 105 syncs; the -1 default always passes.
		if (lastSync >= 0L && now - lastSync < PASSIVE_SYNC_INTERVAL_TICKS) {
			return;
		}

		// The tick is stamped before the book check, so a player without a book also starts a new
		// interval.
		LAST_PASSIVE_SYNC_TICK.put(player.getUUID(), now);
		if (hasQuestBook(player)) {
			sync(player, false);
		}
	}

	/**
	 * Brings the state up to the current periods and marks the data dirty if that changed it, then
	 * sends the full active list. openScreen tells the client whether to open the book or only
	 * update it.
	 */
	private static void sync(ServerPlayer player, boolean openScreen) {
		QuestBookSavedData data = getData(player);
		QuestBookSavedData.PlayerQuestState state = data.getOrCreate(player.getUUID());
		ResetKeys resetKeys = currentResetKeys(player);
		List<JobType> selectedJobs = JobService.selectedJobs(player);
		var playerKingdom = PlayerKingdomService.kingdom(player);
		if (state.ensureCurrent(resetKeys, player.getUUID(), playerKingdom, selectedJobs)) {
			data.setDirty();
		}
		ServerPlayNetworking.send(player, new OpenQuestBookPayload(entriesFor(state, resetKeys), openScreen));
	}

	/**
	 * Builds one entry per active quest that has a definition, grouped in QuestPeriod order and in
	 * each period's active order. Each entry carries progress, target, completed flag, reward text
	 * and the epoch second when its period resets.
	 */
	private static List<OpenQuestBookPayload.Entry> entriesFor(
			QuestBookSavedData.PlayerQuestState state,
			ResetKeys resetKeys) {
		List<OpenQuestBookPayload.Entry> entries = new ArrayList<>();
		for (QuestPeriod period : QuestPeriod.values()) {
			for (String questId : state.activeQuestIds(period)) {
				QuestDefinition quest = QuestDefinition.byId(questId);
				if (quest == null) {
					continue;
				}

				boolean completed = state.isCompleted(quest.id());
				int progress = state.progress(quest.id());
				entries.add(new OpenQuestBookPayload.Entry(
						quest.id(),
						quest.period().id(),
						quest.titleKey(),
						quest.descriptionKey(),
						quest.level(),
						rewardText(quest),
						progress,
						quest.targetAmount(),
						completed,
						resetKeys.nextResetEpochSecond(period)));
			}
		}
		return entries;
	}

	/**
	 * Hands each stack from rewardStacks to give separately.
	 */
	private static void giveReward(ServerPlayer player, QuestDefinition quest) {
		for (ItemStack reward : rewardStacks(player, quest)) {
			give(player, reward);
		}
	}

	/**
	 * Gives the reward text shown in the book. The job checks run in the same order as in
	 * rewardStacks, and each line must describe what the matching ...RewardStacks case hands out;
	 * for example, the farmer's level 100 text says 200 Dins because that case gives two 100
	 * coins.
	 */
	private static String rewardText(QuestDefinition quest) {
		if (isMinerSpecialReward(quest)) {
			return switch (quest.level()) {
				case MINER_IRON_PICKAXE_REWARD_LEVEL -> "Picota de hierro Eficiencia V + 50 Dins";
				case MINER_DIAMOND_PICKAXE_REWARD_LEVEL -> "Picota de diamante Eficiencia V Reparacion + 50 Dins";
				case MINER_NETHERITE_PICKAXE_REWARD_LEVEL -> "Picota de netherite Eficiencia V Irrompibilidad III Reparacion Fortuna III + 100 Dins";
				default -> "";
			};
		}
		if (isLumberjackSpecialReward(quest)) {
			return switch (quest.level()) {
				case LUMBERJACK_IRON_AXE_REWARD_LEVEL -> "Hacha de hierro Eficiencia V + 50 Dins";
				case LUMBERJACK_DIAMOND_AXE_REWARD_LEVEL -> "Hacha de diamante Eficiencia V Reparacion + 50 Dins";
				case LUMBERJACK_NETHERITE_AXE_REWARD_LEVEL -> "Hacha de netherite Eficiencia V Irrompibilidad III Reparacion Fortuna III Filo V + 100 Dins";
				default -> "";
			};
		}
		if (isHunterSpecialReward(quest)) {
			return switch (quest.level()) {
				case HUNTER_BOW_REWARD_LEVEL -> "Arco Infinidad + 50 Dins";
				case HUNTER_DIAMOND_SPEAR_REWARD_LEVEL -> "Lanza de diamante Saqueo III Filo V + 50 Dins";
				case HUNTER_NETHERITE_SWORD_REWARD_LEVEL -> "Espada de netherite Saqueo III Irrompibilidad III Barrido III Filo V Reparacion Aspecto Igneo II Empuje II + 100 Dins";
				default -> "";
			};
		}
		if (isRancherSpecialReward(quest)) {
			return switch (quest.level()) {
				case RANCHER_IRON_SPEAR_REWARD_LEVEL -> "Lanza de hierro Saqueo III Filo V + 50 Dins";
				case RANCHER_DIAMOND_SPEAR_REWARD_LEVEL -> "Lanza de diamante Saqueo V Reparacion + 50 Dins";
				case RANCHER_NETHERITE_SPEAR_REWARD_LEVEL -> "Lanza de netherite Saqueo III Irrompibilidad III Estocada V Filo V Reparacion Aspecto Igneo II Empuje II + 100 Dins";
				default -> "";
			};
		}
		if (isFarmerSpecialReward(quest)) {
			return switch (quest.level()) {
				case FARMER_IRON_HOE_REWARD_LEVEL -> "Azadon de hierro Fortuna III + 50 Dins";
				case FARMER_DIAMOND_HOE_REWARD_LEVEL -> "Azadon de diamante Fortuna III Reparacion + 50 Dins";
				case FARMER_NETHERITE_HOE_REWARD_LEVEL -> "Azadon de netherite Fortuna III Irrompibilidad III Reparacion Eficiencia V + 200 Dins";
				default -> "";
			};
		}
		if (isBlacksmithSpecialReward(quest)) {
			return switch (quest.level()) {
				case BLACKSMITH_OWNER_ANVIL_REWARD_LEVEL -> "Yunque del dueno + 50 Dins";
				case BLACKSMITH_FAST_BLAST_FURNACE_REWARD_LEVEL -> "4x Alto horno rapido + 50 Dins";
				case BLACKSMITH_NETHERITE_ARMOR_REWARD_LEVEL -> "Armadura completa de netherite encantada + 100 Dins";
				default -> "";
			};
		}
		// For other quests the text is the value from levelRewardDins, for example "5 Dins" for
		// level 20.
		return levelRewardDins(quest) + " Dins";
	}

	/**
	 * The first job check that matches wins, and because each check needs a different JobType at
	 * most one applies. Every other quest gets a single coin stack sized by level.
	 */
	private static List<ItemStack> rewardStacks(ServerPlayer player, QuestDefinition quest) {
		if (isMinerSpecialReward(quest)) {
			return minerRewardStacks(player, quest);
		}
		if (isLumberjackSpecialReward(quest)) {
			return lumberjackRewardStacks(player, quest);
		}
		if (isHunterSpecialReward(quest)) {
			return hunterRewardStacks(player, quest);
		}
		if (isRancherSpecialReward(quest)) {
			return rancherRewardStacks(player, quest);
		}
		if (isFarmerSpecialReward(quest)) {
			return farmerRewardStacks(player, quest);
		}
		if (isBlacksmithSpecialReward(quest)) {
			return blacksmithRewardStacks(player, quest);
		}
		return List.of(levelRewardStack(quest));
	}

	/**
	 * Coin value by quest level: up to 10 gives 1, 11 to 35 gives 5, and anything higher gives 10,
	 * so level 36 and level 100 both give 10.
	 */
	private static int levelRewardDins(QuestDefinition quest) {
		if (quest.level() <= 10) {
			return 1;
		}
		if (quest.level() <= 35) {
			return 5;
		}
		return 10;
	}

	/**
	 * Turns the value from levelRewardDins into one coin item; the default branch covers 10, the
	 * only other value that method returns.
	 */
	private static ItemStack levelRewardStack(QuestDefinition quest) {
		return switch (levelRewardDins(quest)) {
			case 1 -> new ItemStack(ModItems.COIN_1_MINE);
			case 5 -> new ItemStack(ModItems.COIN_5_MINES);
			default -> new ItemStack(ModItems.COIN_10_MINES);
		};
	}

	/**
	 * Each miner reward level yields an enchanted pickaxe followed by a coin stack, with more
	 * enchantments and a larger coin at higher levels.
	 */
	private static List<ItemStack> minerRewardStacks(ServerPlayer player, QuestDefinition quest) {
		return switch (quest.level()) {
			case MINER_IRON_PICKAXE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.IRON_PICKAXE,
					new EnchantmentReward(Enchantments.EFFICIENCY, 5)), new ItemStack(ModItems.COIN_50_MINES));
			case MINER_DIAMOND_PICKAXE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.DIAMOND_PICKAXE,
					new EnchantmentReward(Enchantments.EFFICIENCY, 5),
					new EnchantmentReward(Enchantments.MENDING, 1)), new ItemStack(ModItems.COIN_50_MINES));
			case MINER_NETHERITE_PICKAXE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.NETHERITE_PICKAXE,
					new EnchantmentReward(Enchantments.EFFICIENCY, 5),
					new EnchantmentReward(Enchantments.UNBREAKING, 3),
					new EnchantmentReward(Enchantments.MENDING, 1),
					new EnchantmentReward(Enchantments.FORTUNE, 3)), new ItemStack(ModItems.COIN_100_MINES));
			default -> List.of(new ItemStack(quest.rewardItem(), quest.rewardCount()));
		};
	}

	/**
	 * Level 10 gives a bow, 35 a diamond spear and 100 a netherite sword, each followed by coins.
	 */
	private static List<ItemStack> hunterRewardStacks(ServerPlayer player, QuestDefinition quest) {
		return switch (quest.level()) {
			case HUNTER_BOW_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.BOW,
					new EnchantmentReward(Enchantments.INFINITY, 1)), new ItemStack(ModItems.COIN_50_MINES));
			case HUNTER_DIAMOND_SPEAR_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.DIAMOND_SPEAR,
					new EnchantmentReward(Enchantments.LOOTING, 3),
					new EnchantmentReward(Enchantments.SHARPNESS, 5)), new ItemStack(ModItems.COIN_50_MINES));
			case HUNTER_NETHERITE_SWORD_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.NETHERITE_SWORD,
					new EnchantmentReward(Enchantments.LOOTING, 3),
					new EnchantmentReward(Enchantments.UNBREAKING, 3),
					new EnchantmentReward(Enchantments.SWEEPING_EDGE, 3),
					new EnchantmentReward(Enchantments.SHARPNESS, 5),
					new EnchantmentReward(Enchantments.MENDING, 1),
					new EnchantmentReward(Enchantments.FIRE_ASPECT, 2),
					new EnchantmentReward(Enchantments.KNOCKBACK, 2)), new ItemStack(ModItems.COIN_100_MINES));
			default -> List.of(new ItemStack(quest.rewardItem(), quest.rewardCount()));
		};
	}

	/**
	 * Same shape as the miner rewards, with axes; the level 100 axe also gets Sharpness V.
	 */
	private static List<ItemStack> lumberjackRewardStacks(ServerPlayer player, QuestDefinition quest) {
		return switch (quest.level()) {
			case LUMBERJACK_IRON_AXE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.IRON_AXE,
					new EnchantmentReward(Enchantments.EFFICIENCY, 5)), new ItemStack(ModItems.COIN_50_MINES));
			case LUMBERJACK_DIAMOND_AXE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.DIAMOND_AXE,
					new EnchantmentReward(Enchantments.EFFICIENCY, 5),
					new EnchantmentReward(Enchantments.MENDING, 1)), new ItemStack(ModItems.COIN_50_MINES));
			case LUMBERJACK_NETHERITE_AXE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.NETHERITE_AXE,
					new EnchantmentReward(Enchantments.EFFICIENCY, 5),
					new EnchantmentReward(Enchantments.UNBREAKING, 3),
					new EnchantmentReward(Enchantments.MENDING, 1),
					new EnchantmentReward(Enchantments.FORTUNE, 3),
					new EnchantmentReward(Enchantments.SHARPNESS, 5)), new ItemStack(ModItems.COIN_100_MINES));
			default -> List.of(new ItemStack(quest.rewardItem(), quest.rewardCount()));
		};
	}

	/**
	 * Spear rewards; the diamond spear gets Looting at level 5 rather than 3.
	 */
	private static List<ItemStack> rancherRewardStacks(ServerPlayer player, QuestDefinition quest) {
		return switch (quest.level()) {
			case RANCHER_IRON_SPEAR_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.IRON_SPEAR,
					new EnchantmentReward(Enchantments.LOOTING, 3),
					new EnchantmentReward(Enchantments.SHARPNESS, 5)), new ItemStack(ModItems.COIN_50_MINES));
			case RANCHER_DIAMOND_SPEAR_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.DIAMOND_SPEAR,
					new EnchantmentReward(Enchantments.LOOTING, 5),
					new EnchantmentReward(Enchantments.MENDING, 1)), new ItemStack(ModItems.COIN_50_MINES));
			case RANCHER_NETHERITE_SPEAR_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.NETHERITE_SPEAR,
					new EnchantmentReward(Enchantments.LOOTING, 3),
					new EnchantmentReward(Enchantments.UNBREAKING, 3),
					new EnchantmentReward(Enchantments.LUNGE, 5),
					new EnchantmentReward(Enchantments.SHARPNESS, 5),
					new EnchantmentReward(Enchantments.MENDING, 1),
					new EnchantmentReward(Enchantments.FIRE_ASPECT, 2),
					new EnchantmentReward(Enchantments.KNOCKBACK, 2)), new ItemStack(ModItems.COIN_100_MINES));
			default -> List.of(new ItemStack(quest.rewardItem(), quest.rewardCount()));
		};
	}

	/**
	 * Hoe rewards; the level 100 case gives a stack of two 100 coins, which matches the 200 Dins
	 * text.
	 */
	private static List<ItemStack> farmerRewardStacks(ServerPlayer player, QuestDefinition quest) {
		return switch (quest.level()) {
			case FARMER_IRON_HOE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.IRON_HOE,
					new EnchantmentReward(Enchantments.FORTUNE, 3)), new ItemStack(ModItems.COIN_50_MINES));
			case FARMER_DIAMOND_HOE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.DIAMOND_HOE,
					new EnchantmentReward(Enchantments.FORTUNE, 3),
					new EnchantmentReward(Enchantments.MENDING, 1)), new ItemStack(ModItems.COIN_50_MINES));
			case FARMER_NETHERITE_HOE_REWARD_LEVEL -> List.of(enchantedTool(
					player,
					Items.NETHERITE_HOE,
					new EnchantmentReward(Enchantments.FORTUNE, 3),
					new EnchantmentReward(Enchantments.UNBREAKING, 3),
					new EnchantmentReward(Enchantments.MENDING, 1),
					new EnchantmentReward(Enchantments.EFFICIENCY, 5)), new ItemStack(ModItems.COIN_100_MINES, 2));
			default -> List.of(new ItemStack(quest.rewardItem(), quest.rewardCount()));
		};
	}

	/**
	 * The anvil and the four fast blast furnaces come from SpecialRewardBlocks, built for this
	 * player. Level 100 gives four enchanted netherite armor pieces plus a 100 coin.
	 */
	private static List<ItemStack> blacksmithRewardStacks(ServerPlayer player, QuestDefinition quest) {
		return switch (quest.level()) {
			case BLACKSMITH_OWNER_ANVIL_REWARD_LEVEL -> List.of(
					SpecialRewardBlocks.ownerAnvil(player),
					new ItemStack(ModItems.COIN_50_MINES));
			case BLACKSMITH_FAST_BLAST_FURNACE_REWARD_LEVEL -> List.of(
					SpecialRewardBlocks.fastBlastFurnaces(player, 4),
					new ItemStack(ModItems.COIN_50_MINES));
			case BLACKSMITH_NETHERITE_ARMOR_REWARD_LEVEL -> List.of(
					enchantedTool(player, Items.NETHERITE_HELMET, new EnchantmentReward(Enchantments.PROTECTION, 4), new EnchantmentReward(Enchantments.RESPIRATION, 3)),
					enchantedTool(player, Items.NETHERITE_CHESTPLATE, new EnchantmentReward(Enchantments.PROTECTION, 4), new EnchantmentReward(Enchantments.UNBREAKING, 3), new EnchantmentReward(Enchantments.MENDING, 1)),
					enchantedTool(player, Items.NETHERITE_LEGGINGS, new EnchantmentReward(Enchantments.MENDING, 1)),
					enchantedTool(player, Items.NETHERITE_BOOTS, new EnchantmentReward(Enchantments.FEATHER_FALLING, 4)),
					new ItemStack(ModItems.COIN_100_MINES));
			default -> List.of(new ItemStack(quest.rewardItem(), quest.rewardCount()));
		};
	}

	/**
	 * True only for a MINER quest at one of the three miner reward levels; the other five checks
	 * follow the same pattern with their own job and constants.
	 */
	private static boolean isMinerSpecialReward(QuestDefinition quest) {
		return quest.jobType() == JobType.MINER
				&& (quest.level() == MINER_IRON_PICKAXE_REWARD_LEVEL
						|| quest.level() == MINER_DIAMOND_PICKAXE_REWARD_LEVEL
						|| quest.level() == MINER_NETHERITE_PICKAXE_REWARD_LEVEL);
	}

	private static boolean isLumberjackSpecialReward(QuestDefinition quest) {
		return quest.jobType() == JobType.LUMBERJACK
				&& (quest.level() == LUMBERJACK_IRON_AXE_REWARD_LEVEL
						|| quest.level() == LUMBERJACK_DIAMOND_AXE_REWARD_LEVEL
						|| quest.level() == LUMBERJACK_NETHERITE_AXE_REWARD_LEVEL);
	}

	private static boolean isHunterSpecialReward(QuestDefinition quest) {
		return quest.jobType() == JobType.HUNTER
				&& (quest.level() == HUNTER_BOW_REWARD_LEVEL
						|| quest.level() == HUNTER_DIAMOND_SPEAR_REWARD_LEVEL
						|| quest.level() == HUNTER_NETHERITE_SWORD_REWARD_LEVEL);
	}

	private static boolean isRancherSpecialReward(QuestDefinition quest) {
		return quest.jobType() == JobType.RANCHER
				&& (quest.level() == RANCHER_IRON_SPEAR_REWARD_LEVEL
						|| quest.level() == RANCHER_DIAMOND_SPEAR_REWARD_LEVEL
						|| quest.level() == RANCHER_NETHERITE_SPEAR_REWARD_LEVEL);
	}

	private static boolean isFarmerSpecialReward(QuestDefinition quest) {
		return quest.jobType() == JobType.FARMER
				&& (quest.level() == FARMER_IRON_HOE_REWARD_LEVEL
						|| quest.level() == FARMER_DIAMOND_HOE_REWARD_LEVEL
						|| quest.level() == FARMER_NETHERITE_HOE_REWARD_LEVEL);
	}

	private static boolean isBlacksmithSpecialReward(QuestDefinition quest) {
		return quest.jobType() == JobType.BLACKSMITH
				&& (quest.level() == BLACKSMITH_OWNER_ANVIL_REWARD_LEVEL
						|| quest.level() == BLACKSMITH_FAST_BLAST_FURNACE_REWARD_LEVEL
						|| quest.level() == BLACKSMITH_NETHERITE_ARMOR_REWARD_LEVEL);
	}

	/**
	 * Builds one stack of the item and applies each listed enchantment at its level in order,
	 * taking the entries from the player's enchantment registry. getOrThrow throws if a key is not
	 * registered. Armor pieces are built here as well as tools.
	 */
	private static ItemStack enchantedTool(
			ServerPlayer player,
			Item item,
			EnchantmentReward... enchantments) {
		ItemStack stack = new ItemStack(item);
		var enchantmentRegistry = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		for (EnchantmentReward enchantment : enchantments) {
			stack.enchant(enchantmentRegistry.getOrThrow(enchantment.key()), enchantment.level());
		}
		return stack;
	}

	/**
	 * Works on a copy so the caller's stack stays unchanged. addItem shrinks the copy by what it
	 * stores, and when it reports failure the remainder is dropped by the player.
	 */
	private static void give(ServerPlayer player, ItemStack stack) {
		ItemStack rewardStack = stack.copy();
		if (!player.addItem(rewardStack)) {
			player.drop(rewardStack, false, false);
		}
	}

	/**
	 * Quest data lives in the overworld's data storage, whatever dimension the player is in, and
	 * computeIfAbsent creates it on first access; every player's state sits in this one object.
	 */
	private static QuestBookSavedData getData(ServerPlayer player) {
		return player.level().getServer().overworld().getDataStorage().computeIfAbsent(QuestBookSavedData.TYPE);
	}

	/**
	 * Scans every inventory slot index for the quest book item, without checking count or stack
	 * data.
	 */
	private static boolean hasQuestBook(ServerPlayer player) {
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			if (player.getInventory().getItem(slot).getItem() == ModItems.QUEST_BOOK) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Period keys come from overworld clock time clamped at 0. Reset times are real epoch seconds:
	 * the current wall clock plus the game ticks left in the period, converted at 20 ticks per
	 * second.
	 */
	private static ResetKeys currentResetKeys(ServerPlayer player) {
		long time = Math.max(0L, player.level().getServer().overworld().getOverworldClockTime());
		long nowEpochSecond = Instant.now().getEpochSecond();
		return new ResetKeys(
				periodKey(time, DAY_TICKS),
				periodKey(time, WEEK_TICKS),
				periodKey(time, MONTH_TICKS),
				nextResetEpochSecond(time, DAY_TICKS, nowEpochSecond),
				nextResetEpochSecond(time, WEEK_TICKS, nowEpochSecond),
				nextResetEpochSecond(time, MONTH_TICKS, nowEpochSecond));
	}

	/**
	 * Returns the index of the period containing time, folded into an int with Long.hashCode. For
	 * time 50000 and DAY_TICKS the index is 2 and the key is 2, and the key changes when a new
	 * period starts.
	 */
	private static int periodKey(long time, long periodTicks) {
		return Long.hashCode(Math.floorDiv(time, periodTicks));
	}

	/**
	 * Adds to now the seconds until the next period boundary, rounded up and at least 1. For time
	 * 50000 and a day: period 2, boundary 72000, 22000 ticks left, (22000 + 19) / 20 = 1100
	 * seconds.
	 */
	private static long nextResetEpochSecond(long time, long periodTicks, long nowEpochSecond) {
		long currentPeriod = Math.floorDiv(time, periodTicks);
		long nextResetTick = (currentPeriod + 1L) * periodTicks;
		long remainingTicks = Math.max(1L, nextResetTick - time);
		long remainingSeconds = Math.max(1L, (remainingTicks + TICKS_PER_SECOND - 1L) / TICKS_PER_SECOND);
		return nowEpochSecond + remainingSeconds;
	}

	/**
	 * Predicate that the record methods pass as a lambda or method reference to choose which
	 * quests an event advances.
	 */
	private interface QuestMatcher {
		boolean matches(QuestDefinition quest);
	}

	/**
	 * One enchantment key with the level enchantedTool applies.
	 */
	private record EnchantmentReward(ResourceKey<Enchantment> key, int level) {
	}

	/**
	 * Holds the current period keys and the next real-time reset second for each period; passed to
	 * ensureCurrent and used for payload entries.
	 */
	public record ResetKeys(int daily, int weekly, int monthly, long dailyReset, long weeklyReset, long monthlyReset) {
		/**
		 * Returns the key for the given period; the switch covers each of the three QuestPeriod
		 * constants.
		 */
		public int key(QuestPeriod period) {
			return switch (period) {
				case DAILY -> daily;
				case WEEKLY -> weekly;
				case MONTHLY -> monthly;
			};
		}

		public long nextResetEpochSecond(QuestPeriod period) {
			return switch (period) {
				case DAILY -> dailyReset;
				case WEEKLY -> weeklyReset;
				case MONTHLY -> monthlyReset;
			};
		}
	}
}
