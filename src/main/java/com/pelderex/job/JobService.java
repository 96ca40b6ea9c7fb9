/*
 * Runs server-side job progression: it reads a per-player state from one shared saved-data object,
 * changes it, and pushes the result to the client. Most entry points follow the same order: fetch
 * the state, change it, mark the saved data dirty, reapply attribute modifiers, send a level-sync
 * packet, and then open whichever choice screen is still pending. Pending choices are shown one at
 * a time, with global stat choices ahead of worker rewards, so each handler reopens the next
 * choice after resolving one. tick reapplies attribute bonuses on every tick and syncs kingdom
 * data every 20 ticks.
 */
package com.pelderex.job;

import com.pelderex.item.ModItems;
import com.pelderex.kingdom.PlayerKingdomService;
import com.pelderex.network.OpenGlobalStatChoicePayload;
import com.pelderex.network.OpenJobSelectionPayload;
import com.pelderex.network.OpenWorkerRewardChoicePayload;
import com.pelderex.network.SyncJobLevelPayload;
import com.pelderex.quest.QuestBookService;
import com.pelderex.quest.QuestDefinition;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class JobService {
	/**
	 * Number of level-100 chains in a single job needed before the specialist advancement is
	 * awarded.
	 */
	private static final int SPECIALIST_CHAIN_COUNT = 10;
	/**
	 * Quest level whose chain completion is recorded toward unlocking another job selection.
	 */
	private static final int NEW_JOB_UNLOCK_LEVEL = 50;
	/**
	 * These fixed modifier ids let addOrUpdateModifier find and replace the same modifier on each
	 * call instead of stacking new ones.
	 */
	private static final Identifier GLOBAL_HEALTH_ID = Identifier.fromNamespaceAndPath("tco_economy", "global_level_max_health");
	private static final Identifier GLOBAL_DAMAGE_ID = Identifier.fromNamespaceAndPath("tco_economy", "global_level_attack_damage");
	private static final Identifier GLOBAL_ARMOR_ID = Identifier.fromNamespaceAndPath("tco_economy", "global_level_armor");
	private static final Identifier GLOBAL_SPEED_ID = Identifier.fromNamespaceAndPath("tco_economy", "global_level_movement_speed");
	/**
	 * Pool for the "random_book" worker reward; each entry is equally likely, and its number is
	 * the level stored on the book.
	 */
	private static final List<EnchantmentReward> RANDOM_BOOK_REWARDS = List.of(
		new EnchantmentReward(Enchantments.SHARPNESS, 3),
		new EnchantmentReward(Enchantments.EFFICIENCY, 3),
		new EnchantmentReward(Enchantments.PROTECTION, 3),
		new EnchantmentReward(Enchantments.UNBREAKING, 2),
		new EnchantmentReward(Enchantments.FORTUNE, 2),
		new EnchantmentReward(Enchantments.POWER, 3),
		new EnchantmentReward(Enchantments.PUNCH, 1),
		new EnchantmentReward(Enchantments.LOOTING, 2),
		new EnchantmentReward(Enchantments.RESPIRATION, 2),
		new EnchantmentReward(Enchantments.FEATHER_FALLING, 3),
		new EnchantmentReward(Enchantments.FIRE_ASPECT, 1),
		new EnchantmentReward(Enchantments.KNOCKBACK, 1)
	);

	private JobService() {
	}

	public static JobType currentJob(final ServerPlayer player) {
		return getData(player).getOrCreate(player.getUUID()).currentJob();
	}

	public static List<JobType> selectedJobs(final ServerPlayer player) {
		return getData(player).getOrCreate(player.getUUID()).selectedJobs();
	}

	public static int globalLevel(final ServerPlayer player) {
		return getData(player).getOrCreate(player.getUUID()).globalLevel();
	}

	/**
	 * Grants the starter quest book once, tracked by a saved flag so a rejoin does not repeat it.
	 * It reapplies the transient attribute bonuses, which are not saved with the player, and opens
	 * exactly one flow: a required job pick, an optional pick, or the kingdom screen plus any
	 * pending choice.
	 */
	public static void handleJoin(final ServerPlayer player) {
		final JobSavedData data = getData(player);
		final JobSavedData.PlayerJobState state = data.getOrCreate(player.getUUID());
		if (!state.hasQuestBookGranted()) {
			QuestBookService.grantStarterBookIfMissing(player);
			state.markQuestBookGranted();
			data.setDirty();
		}
		applyGlobalStatBonuses(player, state);
		syncJobLevel(player, state);
		if (!state.hasJob()) {
			// required is true only while the player has no job yet; the flag travels in the
			// payload.
			openSelection(player, state, true);
		} else if (state.canChooseJob()) {
			openSelection(player, state, false);
		} else {
			// Only players who hold a job and cannot pick another reach this branch; the selection
			// branches leave the kingdom prompt to selectJob.
			PlayerKingdomService.openIfMissing(player);
			openPendingChoice(player, state);
		}
	}

	/**
	 * Unknown or blank ids are ignored silently, and a job already held or no free selection both
	 * get the same red message. Starter items are handed out only after state.selectJob accepts
	 * the job and the data is marked dirty.
	 */
	public static void selectJob(final ServerPlayer player, final String jobId) {
		final JobType job = JobType.byId(jobId);
		if (job == null) {
			return;
		}

		final JobSavedData data = getData(player);
		final JobSavedData.PlayerJobState state = data.getOrCreate(player.getUUID());
		if (state.hasJob(job)) {
			player.sendSystemMessage(Component.translatable("message.tco_economy.job.already_selected").withStyle(ChatFormatting.RED));
			return;
		}
		if (!state.canChooseJob()) {
			player.sendSystemMessage(Component.translatable("message.tco_economy.job.already_selected").withStyle(ChatFormatting.RED));
			return;
		}
		if (!state.selectJob(job)) {
			return;
		}
		data.setDirty();
		// give copies each stack and drops it at the player's feet if the inventory cannot take
		// all of it.
		for (final ItemStack stack : job.starterStacks()) {
			give(player, stack);
		}
		syncJobLevel(player, state);
		broadcastSelection(player, job);
		QuestBookService.refresh(player);
		PlayerKingdomService.openIfMissing(player);
		openPendingChoice(player, state);
	}

	/**
	 * Every completed quest adds global experience, but job progress is recorded only when the
	 * quest's job is one the player holds. Example: a level-50 miner quest for a miner adds 5
	 * global experience, records miner progress and then checks the level-50 chain.
	 */
	public static void recordQuestCompleted(final ServerPlayer player, final QuestDefinition definition) {
		final JobSavedData data = getData(player);
		final JobSavedData.PlayerJobState state = data.getOrCreate(player.getUUID());
		state.recordGlobalQuestCompleted(globalExperienceFor(definition));
		final JobType questJob = definition.jobType();
		final boolean handledJobQuest = questJob != null && state.hasJob(questJob);
		// Read before job progress is recorded, so the unlock message and selection screen fire
		// only on the transition from unable to able.
		final boolean couldChooseBefore = state.canChooseJob();
		if (handledJobQuest) {
			state.recordExclusiveQuestCompleted(questJob);
		}
		data.setDirty();
		applyGlobalStatBonuses(player, state);
		syncJobLevel(player, state);
		// Quests with no job, or for a job the player lacks, skip all chain tracking but still
		// reopen pending choices.
		if (!handledJobQuest) {
			openPendingChoice(player, state);
			return;
		}
		// The level must be exactly 50, and the block runs only when recordLevel50Chain returns
		// true.
		if (definition.level() == NEW_JOB_UNLOCK_LEVEL && state.recordLevel50Chain(questJob, definition.chainId())) {
			data.setDirty();
			if (!couldChooseBefore && state.canChooseJob()) {
				player.sendSystemMessage(Component.translatable("message.tco_economy.job.new_available").withStyle(ChatFormatting.GREEN));
				openSelection(player, state, false);
			}
		}
		// Any level of 100 or more counts toward the specialist total. The award is flagged in
		// state before the advancement is granted, so chains past the tenth do not grant it again.
		if (definition.level() >= 100 && state.recordLevel100Chain(questJob, definition.chainId())) {
			final int completedChains = state.level100Count(questJob);
			if (completedChains >= SPECIALIST_CHAIN_COUNT && !state.hasSpecialistAwarded(questJob)) {
				state.markSpecialistAwarded(questJob);
				data.setDirty();
				grantSpecialistAdvancement(player);
			}
		}
		openPendingChoice(player, state);
	}

	/**
	 * The state decides whether statId is accepted; on rejection the pending screen is simply
	 * reopened. A health pick also heals 2.0, the same amount of max health each health upgrade
	 * adds in applyGlobalStatBonuses.
	 */
	public static void selectGlobalStat(final ServerPlayer player, final String statId) {
		final JobSavedData data = getData(player);
		final JobSavedData.PlayerJobState state = data.getOrCreate(player.getUUID());
		if (!state.chooseGlobalStat(statId)) {
			openPendingChoice(player, state);
			return;
		}
		data.setDirty();
		applyGlobalStatBonuses(player, state);
		if ("health".equals(statId)) {
			player.heal(2.0F);
		}
		syncJobLevel(player, state);
		player.sendSystemMessage(Component.translatable("message.tco_economy.global_stat.selected").withStyle(ChatFormatting.GREEN));
		openPendingChoice(player, state);
	}

	/**
	 * Only the reward returned by nextPendingWorkerReward can be claimed. An unknown id, or a
	 * mending or silk touch book at a non-milestone level, reopens the choice instead. The item is
	 * given before the reward is consumed.
	 */
	public static void selectWorkerReward(final ServerPlayer player, final String rewardId) {
		final JobSavedData data = getData(player);
		final JobSavedData.PlayerJobState state = data.getOrCreate(player.getUUID());
		final JobSavedData.PlayerJobState.PendingWorkerReward pendingReward = state.nextPendingWorkerReward();
		if (pendingReward == null || !canClaimWorkerReward(pendingReward, rewardId)) {
			openPendingChoice(player, state);
			return;
		}
		give(player, workerRewardStack(player, rewardId));
		state.consumePendingWorkerReward();
		data.setDirty();
		syncJobLevel(player, state);
		player.sendSystemMessage(Component.translatable("message.tco_economy.worker_reward.claimed").withStyle(ChatFormatting.GREEN));
		openPendingChoice(player, state);
	}

	/**
	 * Adds points as global experience and, when there is a current job, makes one exclusive quest
	 * completion call for it per point. Zero or negative points do nothing.
	 */
	public static void grantDebugExperience(final ServerPlayer player, final int points) {
		if (points <= 0) {
			return;
		}
		final JobSavedData data = getData(player);
		final JobSavedData.PlayerJobState state = data.getOrCreate(player.getUUID());
		state.recordGlobalQuestCompleted(points);
		final JobType job = state.currentJob();
		if (job != null) {
			for (int i = 0; i < points; i++) {
				state.recordExclusiveQuestCompleted(job);
			}
		}
		data.setDirty();
		applyGlobalStatBonuses(player, state);
		syncJobLevel(player, state);
		if (job == null) {
			player.sendSystemMessage(Component.translatable("message.tco_economy.debug_experience_potion.no_job", points).withStyle(ChatFormatting.YELLOW));
		} else {
			player.sendSystemMessage(Component.translatable("message.tco_economy.debug_experience_potion.used", points, Component.translatable(job.titleKey())).withStyle(ChatFormatting.AQUA));
		}
		openPendingChoice(player, state);
	}

	/**
	 * Bonuses are reapplied for every online player on each tick, and addOrUpdateModifier returns
	 * early when nothing changed. Kingdom sync runs only when the server tick count is a multiple
	 * of 20.
	 */
	public static void tick(final MinecraftServer server) {
		for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
			final JobSavedData.PlayerJobState state = getData(player).getOrCreate(player.getUUID());
			applyGlobalStatBonuses(player, state);
			if (server.getTickCount() % 20 == 0) {
				PlayerKingdomService.syncKingdom(player);
				if (state.hasJob()) {
					PlayerKingdomService.openIfMissingThrottled(player);
				}
			}
		}
	}

	private static void openSelection(final ServerPlayer player, final JobSavedData.PlayerJobState state, final boolean required) {
		// Sends the required flag together with the ids of jobs the player already holds.
		ServerPlayNetworking.send(player, new OpenJobSelectionPayload(required, state.selectedJobIds()));
	}

	/**
	 * Builds one entry per selected job with its worker level, progress and target, and sends them
	 * with the global level values in a single packet.
	 */
	private static void syncJobLevel(final ServerPlayer player, final JobSavedData.PlayerJobState state) {
		final List<SyncJobLevelPayload.JobEntry> jobs = new ArrayList<>();
		for (final JobType job : state.selectedJobs()) {
			jobs.add(new SyncJobLevelPayload.JobEntry(
				job.id(),
				state.workerLevel(job),
				state.workerLevelProgress(job),
				state.workerLevelTarget(job)
			));
		}
		ServerPlayNetworking.send(player, new SyncJobLevelPayload(jobs, state.globalLevel(), state.globalLevelProgress(), state.globalLevelTarget()));
	}

	/**
	 * Global stat choices come first. A worker reward screen opens only when no stat choice is
	 * pending and the next reward has a non-null job, and each call opens at most one screen.
	 */
	private static void openPendingChoice(final ServerPlayer player, final JobSavedData.PlayerJobState state) {
		if (state.pendingGlobalStatChoices() > 0) {
			ServerPlayNetworking.send(player, new OpenGlobalStatChoicePayload(state.pendingGlobalStatChoices(), state.globalLevel()));
			return;
		}
		final JobSavedData.PlayerJobState.PendingWorkerReward reward = state.nextPendingWorkerReward();
		if (reward != null && reward.job() != null) {
			ServerPlayNetworking.send(player, new OpenWorkerRewardChoicePayload(reward.jobId(), reward.level(), reward.milestoneLevel()));
		}
	}

	/**
	 * Quest level maps to global experience as follows: up to 5 gives 1, 6 to 10 gives 2, 11 to 35
	 * gives 3, and anything higher gives 5. For example, level 20 yields 3 and level 50 yields 5.
	 */
	private static int globalExperienceFor(final QuestDefinition definition) {
		if (definition.level() <= 5) {
			return 1;
		}
		if (definition.level() <= 10) {
			return 2;
		}
		if (definition.level() <= 35) {
			return 3;
		}
		return 5;
	}

	// Mending and silk touch books can only be claimed at milestone levels.
	private static boolean canClaimWorkerReward(final JobSavedData.PlayerJobState.PendingWorkerReward reward, final String rewardId) {
		// Unknown ids fall to default and are refused, so selectWorkerReward never reaches
		// workerRewardStack's EMPTY branch.
		return switch (rewardId) {
			case "dins", "random_book" -> true;
			case "silk_touch_book", "mending_book" -> reward.milestoneLevel();
			default -> false;
		};
	}

	/**
	 * Unknown ids give EMPTY, which give then skips.
	 */
	private static ItemStack workerRewardStack(final ServerPlayer player, final String rewardId) {
		return switch (rewardId) {
			case "dins" -> new ItemStack(ModItems.COIN_50_MINES);
			case "random_book" -> randomEnchantedBook(player);
			case "silk_touch_book" -> enchantedBook(player, Enchantments.SILK_TOUCH, 1);
			case "mending_book" -> enchantedBook(player, Enchantments.MENDING, 1);
			default -> ItemStack.EMPTY;
		};
	}

	private static ItemStack randomEnchantedBook(final ServerPlayer player) {
		// The player's random source picks an index uniformly from 0 to size minus one.
		final EnchantmentReward reward = RANDOM_BOOK_REWARDS.get(player.getRandom().nextInt(RANDOM_BOOK_REWARDS.size()));
		return enchantedBook(player, reward.key(), reward.level());
	}

	/**
	 * Puts the enchantment in STORED_ENCHANTMENTS, the component enchanted books carry, rather
	 * than in applied enchantments. getOrThrow fails if the key is absent from the server's
	 * enchantment registry.
	 */
	private static ItemStack enchantedBook(final ServerPlayer player, final ResourceKey<Enchantment> enchantment, final int level) {
		final ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
		final Registry<Enchantment> registry = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		final ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		enchantments.set(registry.getOrThrow(enchantment), level);
		stack.set(DataComponents.STORED_ENCHANTMENTS, enchantments.toImmutable());
		return stack;
	}

	/**
	 * Amounts grow linearly with each upgrade count: 2 max health, 0.5 attack damage and 0.05
	 * armor per upgrade, and 1% of total movement speed per speed upgrade. Example: 3 speed
	 * upgrades give 0.03 with ADD_MULTIPLIED_TOTAL, so speed is multiplied by 1.03.
	 */
	private static void applyGlobalStatBonuses(final ServerPlayer player, final JobSavedData.PlayerJobState state) {
		addOrUpdateModifier(player, Attributes.MAX_HEALTH, GLOBAL_HEALTH_ID, state.healthUpgrades() * 2.0D, AttributeModifier.Operation.ADD_VALUE);
		addOrUpdateModifier(player, Attributes.ATTACK_DAMAGE, GLOBAL_DAMAGE_ID, state.damageUpgrades() * 0.5D, AttributeModifier.Operation.ADD_VALUE);
		addOrUpdateModifier(player, Attributes.ARMOR, GLOBAL_ARMOR_ID, state.armorUpgrades() * 0.05D, AttributeModifier.Operation.ADD_VALUE);
		addOrUpdateModifier(player, Attributes.MOVEMENT_SPEED, GLOBAL_SPEED_ID, state.speedUpgrades() * 0.01D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
	}

	// Replaces the modifier only when its amount or operation changed; a zero amount leaves it removed.
	private static void addOrUpdateModifier(final ServerPlayer player, final Holder<Attribute> attribute, final Identifier id, final double amount, final AttributeModifier.Operation operation) {
		final AttributeInstance instance = player.getAttribute(attribute);
		// A player without this attribute gets no modifier.
		if (instance == null) {
			return;
		}
		final AttributeModifier current = instance.getModifier(id);
		// Double.compare treats equal amounts as unchanged, so the per-tick call does not remove
		// and re-add the modifier.
		if (current != null && Double.compare(current.amount(), amount) == 0 && current.operation() == operation) {
			return;
		}
		instance.removeModifier(id);
		if (amount > 0.0D) {
			// Transient modifiers are not saved with the player, which is why handleJoin and tick
			// reapply them.
			instance.addTransientModifier(new AttributeModifier(id, amount, operation));
		}
	}

	private static void broadcastSelection(final ServerPlayer player, final JobType job) {
		final MinecraftServer server = player.level().getServer();
		if (server != null) {
			// Sent to every online player; false puts it in chat rather than the action bar.
			server.getPlayerList().broadcastSystemMessage(
				Component.translatable(
					"message.tco_economy.job.selected",
					player.getDisplayName(),
					Component.translatable(job.chatKey())
				),
				false
			);
		}
	}

	private static void give(final ServerPlayer player, final ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		final ItemStack copy = stack.copy();
		// addItem may insert only part of the stack; whatever remains in copy is dropped.
		if (!player.addItem(copy)) {
			player.drop(copy, false, false);
		}
	}

	// Job data is stored once per server, in the overworld's data storage.
	private static JobSavedData getData(final ServerPlayer player) {
		return player.level().getServer().overworld().getDataStorage().computeIfAbsent(JobSavedData.TYPE);
	}

	/**
	 * Awards the "complete" criterion; if the advancement is not loaded, nothing is granted.
	 */
	private static void grantSpecialistAdvancement(final ServerPlayer player) {
		final MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}
		final AdvancementHolder advancement = server.getAdvancements().get(Identifier.fromNamespaceAndPath("tco_economy", "jobs/specialist"));
		if (advancement != null) {
			player.getAdvancements().award(advancement, "complete");
		}
	}

	private record EnchantmentReward(ResourceKey<Enchantment> key, int level) {
	}
}
